/*
 * Gson adapter that reads the several ways a server may encode a boolean into a Boolean and writes
 * it back as a JSON boolean.
 */
package com.zenbevel.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads a boolean the server may send as true/false, as a number (non-zero is true) or as the text
 * "true"/"false"/"1"/"0".
 */
public class BooleanTypeAdapter extends TypeAdapter<Boolean> {

    @Override
    public void write(JsonWriter out, Boolean value) throws IOException {
        out.value(value);
    }

    @Override
    public Boolean read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        switch (token) {
            case BOOLEAN:
                return in.nextBoolean();
            case NUMBER:
                // For example, 0 and 0.0 read as false, while 1, 2 and -1 read as true.
                return in.nextDouble() != 0;
            case STRING:
                String text = in.nextString();
                // Case is ignored only for "true", so "TRUE" gives true; "0", "yes" or any other
                // text gives false.
                return text.equalsIgnoreCase("true") || text.equals("1");
            case NULL:
                in.nextNull();
                // JSON null stays null instead of becoming false.
                return null;
            default:
                throw new IOException("Expected a boolean but was " + token);
        }
    }
}
