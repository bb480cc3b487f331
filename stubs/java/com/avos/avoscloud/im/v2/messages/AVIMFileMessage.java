// Part of an in-process stand-in for the LeanCloud SDK (not served by any package registry):
// everything is kept in memory inside the app process, nothing goes over the network.
package com.avos.avoscloud.im.v2.messages;

import com.avos.avoscloud.im.v2.AVIMMessageField;
import com.avos.avoscloud.im.v2.AVIMMessageType;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A message carrying a local file. Nothing is uploaded: the file's url is its "file://" address,
 * which every client in the process can read, and its metaData holds size and format (and what
 * subclasses add).
 */
@AVIMMessageType(type = -6)
public class AVIMFileMessage extends AVIMTypedMessage {
    private static final String FILE_SCHEME = "file://";

    @AVIMMessageField(name = "_lctext")
    private String text;
    @AVIMMessageField(name = "_lcattrs")
    private Map<String, Object> attrs;
    @AVIMMessageField(name = "_lcfile")
    private Map<String, Object> file;

    public AVIMFileMessage() {
    }

    public AVIMFileMessage(String localPath) throws IOException {
        this(new File(localPath));
    }

    public AVIMFileMessage(File localFile) throws IOException {
        if (!localFile.isFile()) {
            throw new FileNotFoundException(localFile.getPath());
        }
        String name = localFile.getName();
        int dot = name.lastIndexOf('.');
        file = new HashMap<>();
        file.put("objId", UUID.randomUUID().toString().replace("-", "").substring(0, 24));
        file.put("url", FILE_SCHEME + localFile.getAbsolutePath());
        Map<String, Object> metaData = new HashMap<>();
        metaData.put("size", localFile.length());
        metaData.put("format", dot < 0 ? "" : name.substring(dot + 1).toLowerCase());
        file.put("metaData", metaData);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Map<String, Object> getAttrs() {
        return attrs;
    }

    public void setAttrs(Map<String, Object> attrs) {
        this.attrs = attrs;
    }

    public String getFileUrl() {
        Object url = file == null ? null : file.get("url");
        return url == null ? null : url.toString();
    }

    /** The file's path on this device, or null. */
    public String getLocalFilePath() {
        String url = getFileUrl();
        return url != null && url.startsWith(FILE_SCHEME) ? url.substring(FILE_SCHEME.length()) : null;
    }

    /** The file's metaData map (size, format, and width/height or duration in subclasses). */
    @SuppressWarnings("unchecked")
    public Map<String, Object> getFileMetaData() {
        if (file == null) {
            file = new HashMap<>();
        }
        Object metaData = file.get("metaData");
        if (!(metaData instanceof Map)) {
            metaData = new HashMap<String, Object>();
            file.put("metaData", metaData);
        }
        return (Map<String, Object>) metaData;
    }

    public long getSize() {
        return number("size").longValue();
    }

    protected Number number(String metaKey) {
        Object value = getFileMetaData().get(metaKey);
        return value instanceof Number ? (Number) value : 0;
    }
}
