/*
 * Two private strings, name and useImg, with no accessors or constructors.
 */
package net.belnora.estate.bean;

public class CustomerServiceBean {

    private String name;
    private String useImg;
}
