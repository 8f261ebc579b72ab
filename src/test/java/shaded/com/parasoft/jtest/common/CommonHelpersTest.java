/*
 * Checks several shared helpers: the session history's file and settings lists, property parsing
 * into ints, lists and booleans, path and tree helpers on files, locale-dependent folder lookup,
 * and three-valued logic with a state holder. Each test uses the TemporaryFolder rule's fresh
 * folder. The locale test restores the default locale in finally, because Locale.setDefault
 * changes it for the whole JVM.
 */
package shaded.com.parasoft.jtest.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import shaded.com.parasoft.jtest.common.nls.NLSUtil;
import shaded.com.parasoft.jtest.common.util.FileUtil;
import shaded.com.parasoft.jtest.common.util.PropertiesUtil;

/**
 * The common helpers, as their comments state.
 */
public class CommonHelpersTest {
    @Rule
    public TemporaryFolder _temp = new TemporaryFolder();

    @Test
    public void testingSessionHistoryKeepsFilesOnceAndReplacesSettings() {
        TestingSessionHistory history = new TestingSessionHistory();
        history.addTestOutcomeFile(new File("a"));
        // Adding the same path twice and then null leaves a single entry, so duplicates and null
        // are ignored.
        history.addTestOutcomeFile(new File("a"));
        history.addTestOutcomeFile(null);
        assertArrayEquals(new File[] { new File("a") }, history.getTestOutcomeFiles());

        history.setSettingsHistory(Arrays.asList("x", "y"));
        // Setting null keeps the earlier settings, while an empty list replaces them with an empty
        // array.
        history.setSettingsHistory(null);
        assertArrayEquals(new String[] { "x", "y" }, history.getSettingsHistory());
        history.setSettingsHistory(Collections.<String> emptyList());
        assertEquals(0, history.getSettingsHistory().length);
    }

    @Test
    public void propertiesParseIntsListsAndBooleans() {
        assertEquals(42, PropertiesUtil.parseInt("42", 7));
        // The value is not trimmed, so a leading space makes parsing fail and the default 7 is
        // returned.
        assertEquals(7, PropertiesUtil.parseInt(" 42", 7));
        assertEquals(7, PropertiesUtil.parseInt(null, 7));

        // Items are trimmed and blank items dropped, so " a, ,b," gives [a, b].
        assertEquals(Arrays.asList("a", "b"), PropertiesUtil.parseListProperty(" a, ,b,"));
        assertEquals(Collections.emptyList(), PropertiesUtil.parseListProperty(null));

        Properties props = new Properties();
        props.setProperty("k", "a");
        // Without the flag, the new items are trimmed, blanks are dropped and the rest are
        // appended to the old value: "a" plus [" b", "", "c"] gives "a,b,c".
        PropertiesUtil.addListProperty(props, "k", Arrays.asList(" b", "", "c"));
        assertEquals("a,b,c", props.getProperty("k"));
        // With true the old value is replaced. An empty list afterwards leaves it as it is, and a
        // null list with true removes the key.
        PropertiesUtil.addListProperty(props, "k", Arrays.asList("x", " y"), true);
        assertEquals(Arrays.asList("x", "y"), PropertiesUtil.getListProperty(props, "k"));
        PropertiesUtil.addListProperty(props, "k", Collections.<String> emptyList());
        assertEquals("x,y", props.getProperty("k"));
        PropertiesUtil.addListProperty(props, "k", null, true);
        assertFalse(props.containsKey("k"));

        props.setProperty("b", "TRUE");
        assertTrue(PropertiesUtil.getBooleanProperty(props, "b"));
    }

    @Test
    public void fileHelpersBuildPathsDeleteTreesAndFindSimilarFiles() throws Exception {
        File root = _temp.getRoot();
        assertEquals(root.getAbsolutePath() + File.separator + "run.xml", FileUtil.generateTemporaryPath(root, "run", "xml", false));
        // With true as the last argument and a null extension, the path ends in "run." followed by
        // eight digits, a dash and six digits.
        assertTrue(FileUtil.generateTemporaryPath(root, "run", null, true).matches(".*run\\.\\d{8}-\\d{6}"));

        File tree = _temp.newFolder("tree");
        new File(tree, "sub").mkdir();
        new File(tree, "sub/f.txt").createNewFile();
        FileUtil.recursiveDelete(tree);
        assertFalse(tree.exists());

        File a = _temp.newFile("a.txt");
        File backup = _temp.newFile("a.txt.bak");
        _temp.newFile("b.txt");
        _temp.newFolder("a.txt.d");
        // Of the entries in the folder, only a.txt and a.txt.bak come back; b.txt and the folder
        // a.txt.d are left out, and a.txt itself is the first element.
        assertEquals(new HashSet<File>(Arrays.asList(a, backup)), FileUtil.findSimilarFiles(a));
        assertEquals(a, FileUtil.findSimilarFiles(a).iterator().next());
        assertTrue("a bare name is looked for in the working directory", FileUtil.findSimilarFiles(new File("no-such-file.txt")).isEmpty());

        assertEquals(root.getCanonicalPath(), FileUtil.toCanonicalPath(root.getPath() + "/x/.."));
        assertNull(FileUtil.toCanonicalPath(null));
        assertEquals(Arrays.asList(root.getCanonicalPath()), FileUtil.toCanonicalPaths(Arrays.asList(root.getPath() + "/.")));
        // Two spellings of the same folder collapse to one canonical path, so the result holds no
        // duplicates.
        assertEquals(1, FileUtil.toCanonicalPaths(new HashSet<String>(Arrays.asList(root.getPath(), root.getPath() + "/."))).size());
    }

    @Test
    public void localizedDirectoriesAreUsedOnlyWhenTheyExist() throws Exception {
        Locale locale = Locale.getDefault();
        try {
            File base = _temp.getRoot();
            Locale.setDefault(Locale.JAPANESE);
            // With a Japanese default locale and no "ja" subfolder, the base folder is returned.
            // Once the subfolder exists both lookups return it, and under English the base comes
            // back again.
            assertEquals(base, NLSUtil.provideLocalizedRuleDocDir(base));
            File japanese = _temp.newFolder("ja");
            assertEquals(japanese, NLSUtil.provideLocalizedRuleDocDir(base));
            assertEquals(japanese, NLSUtil.provideLocalizedRuleFilesDir(base));
            Locale.setDefault(Locale.ENGLISH);
            assertEquals(base, NLSUtil.provideLocalizedRuleFilesDir(base));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void trileanLogicAndStateHolder() {
        assertEquals(Trilean.False, Trilean.False.and(Trilean.Unknown));
        assertEquals(Trilean.Unknown, Trilean.True.and(Trilean.Unknown));
        assertEquals(Trilean.True, Trilean.Unknown.or(Trilean.True));
        assertEquals(Trilean.Unknown, Trilean.False.or(Trilean.Unknown));
        assertEquals(Trilean.Unknown, Trilean.Unknown.negate());
        assertEquals(Trilean.True, Trilean.False.negate());
        // Combining with null yields null rather than a Trilean.
        assertNull(Trilean.True.and(null));

        StateHolder<String> holder = new StateHolder<String>("start");
        assertTrue(holder.isNotSet());
        // Setting null still counts as set, so isNotSet tracks whether set was called, not the
        // held value.
        holder.set(null);
        assertFalse(holder.isNotSet());
    }
}
