package net.belnora.estate.bean;

import java.io.Serializable;

/**
 * Common supertype of the request objects sent to the server.
 */
public class BaseDto implements Serializable {
}
