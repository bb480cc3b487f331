// Part of an in-process stand-in for the LeanCloud SDK (not served by any package registry):
// everything is kept in memory inside the app process, nothing goes over the network.
package com.avos.avoscloud.im.v2.messages;

import android.graphics.BitmapFactory;

import com.avos.avoscloud.im.v2.AVIMMessageType;

import java.io.File;
import java.io.IOException;

/** An image file message; its metaData adds the width and height read from the image. */
@AVIMMessageType(type = -2)
public class AVIMImageMessage extends AVIMFileMessage {
    public AVIMImageMessage() {
    }

    public AVIMImageMessage(String localPath) throws IOException {
        this(new File(localPath));
    }

    public AVIMImageMessage(File localFile) throws IOException {
        super(localFile);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(localFile.getAbsolutePath(), options);
        if (options.outWidth > 0 && options.outHeight > 0) {
            getFileMetaData().put("width", options.outWidth);
            getFileMetaData().put("height", options.outHeight);
        }
    }

    public int getWidth() {
        return number("width").intValue();
    }

    public int getHeight() {
        return number("height").intValue();
    }
}
