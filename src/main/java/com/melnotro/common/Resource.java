package com.melnotro.common;

import java.io.Serializable;

/**
 * A resource pack of a catalogue entry: its name and colour in the list dialog, and its zip.
 */
public class Resource implements Serializable {
    private String name, color, file_name_rp;

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }

    public String getFile_name_rp() {
        return file_name_rp;
    }
}
