package com.gk.ticket.uitl;

/**
 * <p>
 * Description: http请求服务端相关常量
 * </p>
 */
public class HttpConstants {

    /** 缓存控制 */
    public final static String CACHE_CONTROL = "cache-control";

    /** 服务器到期控制 */
    public final static String EXPIRES = "expires";

}
