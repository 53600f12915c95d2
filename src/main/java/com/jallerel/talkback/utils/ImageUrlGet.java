package com.jallerel.talkback.utils;

/**
 * An item whose image GiftImageLoaderUtil preloads.
 */
public interface ImageUrlGet {
    String getImageUrl();
}
