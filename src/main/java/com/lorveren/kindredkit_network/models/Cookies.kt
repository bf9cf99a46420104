package com.lorveren.kindredkit_network.models

import okhttp3.internal.http2.Header

/**
 * The session's cookies, each as a request "Cookie" header.
 */
class Cookies : ArrayList<Header>()
