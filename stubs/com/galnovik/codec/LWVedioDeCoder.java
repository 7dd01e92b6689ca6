package com.galnovik.codec;

/**
 * Replacement for the native SDK's second video decoder. LWAPIManeger only declares a field of
 * this type and never assigns it.
 */
public class LWVedioDeCoder {
}
