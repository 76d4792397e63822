package net.belnora.baselibrary.base;

/**
 * Model层的标记接口(空接口)
 */
public interface BaseModel {
}
