/*
 * Stand-in for ML Kit's InputImage, which no registry here serves: it holds the image file's bytes,
 * read through the context's ContentResolver.
 */
package com.google.mlkit.vision.common;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class InputImage {
    final byte[] bytes;
    InputImage(byte[] bytes){this.bytes=bytes;}
    public byte[] bytes(){return bytes;}
    public static InputImage fromFilePath(Context c,Uri uri) throws IOException{
        try(InputStream in=c.getContentResolver().openInputStream(uri)){return new InputImage(in.readAllBytes());}}
}
