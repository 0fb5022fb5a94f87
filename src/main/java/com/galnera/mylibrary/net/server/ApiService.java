/*
 * Each instance reads the server address once, when it is constructed, and builds the agreement
 * page address from it. web_page is fixed at that point, so a later change to SERVER_URL does not
 * reach it. It must also stay declared after SERVER_URL, because field initialisers run in order.
 */
package com.galnera.mylibrary.net.server;

/**
 * Addresses of the backend. The server is read from the system property "galnera.server"
 * (default http://127.0.0.1:8080/, this machine); it must end with "/", because request paths
 * such as "api/user/login" are appended to it as they are.
 */
public class ApiService {

    /** Base address of every API request and server page, ending with "/". */
    public String SERVER_URL = System.getProperty("galnera.server", "http://127.0.0.1:8080/");

    /** The agreement page: "?id=1" is the user agreement, "?id=2" the privacy policy. */
    private final String web_page = SERVER_URL + "index/index/web_page";

    public String getSERVER_URL() {
        return SERVER_URL;
    }

    public String getWeb_page() {
        return web_page;
    }
}
