package ru.torteza.disig.impl;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

/**
 * Настройки директории (файл options.properties)
 */
public class DirectoryOptions {

    private static final String DATE_BEGIN = "begin";
    private static final String DATE_END = "end";
    private static final String DATE_FORMAT = "yyyy-MM-dd";
    private static final String DISABLE = "disable";

    private final Properties prop;

    /**
     * @param dir - каталог, в котором будет искать options.properties
     */
    public DirectoryOptions(File dir) {
        prop = getProperties(dir);
    }

    /**
     * @return длительность отображения каталога, в секундах</br>
     * Допустимы значения 21..119 сек, иначе и по умолчанию 30
     */
    public int getDuration() {
        // Non-numeric values such as "45s" or "-5" fall back to 30.
        String val = prop.getProperty("duration", "30");
        if (val.matches("\\d+")) {
            int res = Integer.parseInt(val);
            // Both bounds are exclusive: 20 and 120 give 30, while 21 and 119 are kept.
            return (res > 20 && res < 120) ? res : 30;
        }
        return 30;
    }

    /**
     * Метод помогает принять решение о запрещении вывода данного каталога
     *
     * @return true -- если DISABLE или текущая дата выходит за рамки интервала</br>
     * начало <= сейчас <= конец</br>
     * В остальных случаях false
     */
    public boolean isDisabled() {
        // Only the exact lowercase value "true" disables the folder. Values like "TRUE" or "yes"
        // do not.
        if ("true".equals(prop.getProperty(DISABLE))) {
            return true;
        }
        // Both dates are optional and independent. A blank or unparsable date means no limit on
        // that side.
        Date now = new Date();
        Date begin = getDate(prop, DATE_BEGIN);
        Date end = getDate(prop, DATE_END);
        // begin parses to midnight in the default time zone, so showing starts when the begin day
        // starts.
        if (begin != null && now.before(begin)) {
            return true;
        }
        // end is also midnight, so showing stops as soon as the end day begins.
        if (end != null && now.after(end)) {
            return true;
        }
        return false;
    }

    private static Date getDate(Properties prop, String key) {
        String val = prop.getProperty(key);
        if (val != null && !val.isEmpty()) {
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
            try {
                return sdf.parse(val);
            } catch (ParseException ex) {
                return null;
            }
        }
        return null;
    }

    /**
     * A missing or unreadable options.properties gives empty properties, so every option takes its
     * default.
     */
    private Properties getProperties(File dir) {
        Properties res = new Properties();
        File opt = new File(dir, "options.properties");
        if (opt.canRead()) {
            try (InputStream is = new FileInputStream(opt)) {
                res.load(is);
            } catch (IOException ex) {
            }
        }
        return res;
    }

}
