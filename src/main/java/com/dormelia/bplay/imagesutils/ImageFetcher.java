package com.dormelia.bplay.imagesutils;

/**
 * Image loader type that the song detail screens declare a field of.
 */
public class ImageFetcher {
}
