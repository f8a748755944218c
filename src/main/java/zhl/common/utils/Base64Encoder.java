package zhl.common.utils;

import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** Loads a file and gives its content Base64-encoded (no line breaks). */
public class Base64Encoder {

    private byte[] encoded = new byte[0];

    public void load(File file) throws IOException {
        encoded = Base64.encode(Files.readAllBytes(file.toPath()), Base64.NO_WRAP);
    }

    public byte[] getBytes() {
        return encoded;
    }
}
