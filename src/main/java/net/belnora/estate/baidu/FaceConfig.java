/*
 * Face service credentials and license file name, kept as public static strings that are not
 * final, so any code can reassign them at runtime.
 */
package net.belnora.estate.baidu;

/**
 * 百度人脸配置
 */

public class FaceConfig {

    public static String API_KEY = "YOUR_BAIDU_API_KEY";
    public static String SECRET_KEY = "YOUR_BAIDU_SECRET_KEY";
    public static String LICENSE_ID = "YOUR_LICENSE_ID";
    public static String LICENSE_FILE_NAME = "idl-license.face-android";
    public static String APP_ID = "YOUR_APP_ID";
}
