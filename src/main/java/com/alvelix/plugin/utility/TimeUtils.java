package com.alvelix.plugin.utility;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

/**
 * Reads the network-time server's answer, the GMT time as "yyyy-MM-dd HH:mm:ss". Text in another
 * form throws DateTimeParseException.
 */
public class TimeUtils {
    private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static TimeUtils instance;

    public static TimeUtils getInstance() {
        if (null != instance) {
            return instance;
        }
        instance = new TimeUtils();
        return instance;
    }

    /** That moment as "yyyy-MM-dd HH:mm:ss" in the device's time zone. */
    public String getLocalTimestampByDate(String gmtTime) {
        return FORMAT.format(parse(gmtTime).atZone(ZoneId.systemDefault()));
    }

    /** That moment as Unix time in seconds. */
    public String getLocalTimestampByUTC(String gmtTime) {
        return String.valueOf(parse(gmtTime).getEpochSecond());
    }

    private Instant parse(String gmtTime) {
        return LocalDateTime.parse(gmtTime.trim(), FORMAT).toInstant(ZoneOffset.UTC);
    }
}
