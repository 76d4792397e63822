/*
 * Empty class with no fields or methods; it carries no data.
 */
package net.belnora.estate.bean;

public class OssCallback {
}
