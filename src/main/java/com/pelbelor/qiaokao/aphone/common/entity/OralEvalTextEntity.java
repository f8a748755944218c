/*
 * A recognised text with a list of markers, one per word. Each marker has a type string and a
 * position made of a start and a length. The capitalised field names are kept as they stand.
 */
package com.pelbelor.qiaokao.aphone.common.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A recognised text with its word markers.
 */
public class OralEvalTextEntity implements Serializable {
    public String DisplayText;
    public List<Marker> Markers;

    public static class Marker implements Serializable {
        public Position Position;
        public String Type;
    }

    public static class Position implements Serializable {
        /**
         * Start and Length are plain ints with no range check here.
         */
        public int Start;
        public int Length;
    }
}
