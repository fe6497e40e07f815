package com.domaininstance.data.model;

import java.util.List;

/** The reply with the horoscope's chart styles. */
public class HoroscopeGenerationModel {
    public String RESPONSECODE;
    public Value VALUE;

    public static class Value {
        public Chart CHART;
    }

    public static class Chart {
        /**
         * Untyped items: Gson gives maps, lists, strings, booleans, or doubles for numbers.
         */
        public List<Object> LISTING;
    }
}
