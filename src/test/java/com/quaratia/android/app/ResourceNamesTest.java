/*
 * Checks that every resource field listed in the source-tree R.java also exists in the R class
 * built for the test classpath. It reads the file line by line, remembers the nested class from
 * the latest class line, and looks up each int or int[] field under that class by reflection. It
 * gathers all absent names and reports them in one failure.
 */
package com.quaratia.android.app;

import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class ResourceNamesTest {
    private static final Pattern TYPE = Pattern.compile("public static final class (\\w+)");
    /**
     * Matches both int fields and int[] fields, capturing only the field name.
     */
    private static final Pattern FIELD = Pattern.compile("public static int(?:\\[\\])? (\\w+)");

    // every name of the shipped R.java (left out of the build) must be a resource that aapt's R holds
    @Test
    public void everyShippedResourceNameExists() throws Exception {
        List<String> missing = new ArrayList<>();
        // Stays null until the first class line, so a field seen before any class would be looked
        // up as R$null and reported missing as "null.name".
        String type = null;
        // The path is relative to the working directory, so the test only finds the file when run
        // from the module root.
        for (String line : Files.readAllLines(Paths.get("src/main/java/com/quaratia/android/app/R.java"))) {
            Matcher t = TYPE.matcher(line);
            Matcher f = FIELD.matcher(line);
            if (t.find()) {
                type = t.group(1);
            } else if (f.find()) {
                try {
                    Class.forName(R.class.getName() + "$" + type).getField(f.group(1));
                } catch (ClassNotFoundException | NoSuchFieldException e) {
                    // Collected instead of failing at once, so a single run lists every absent
                    // name.
                    missing.add(type + "." + f.group(1));
                }
            }
        }
        assertTrue("missing resources: " + missing, missing.isEmpty());
    }
}
