/* Stand-in for KT's in-app SDK (a market's billing, not rebuilt): an API answer, which the stand-in never sends. */
package com.kt.olleh.inapp.net;

public class Response {
}
