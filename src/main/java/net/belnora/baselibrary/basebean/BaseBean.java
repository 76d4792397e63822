package net.belnora.baselibrary.basebean;

import java.io.Serializable;

/**
 * Common supertype of the app's data beans (the item part of a server response).
 */
public class BaseBean implements Serializable {
}
