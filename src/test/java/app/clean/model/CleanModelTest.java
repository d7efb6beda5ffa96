/*
 * Tests the clean model: CleanItem measures real files and directories, CleanGroup totals only its
 * checked children, and Cleanable.CleanableOrder sorts larger items first with ties broken by
 * name. Files are written into a fresh TemporaryFolder for each test.
 */
package app.clean.model;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CleanModelTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes a zero-filled file of exactly the given byte count, creating parent directories, so
     * the expected sizes are exact.
     */
    private File fileOf(String name, int bytes) throws Exception {
        File file = new File(folder.getRoot(), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[bytes]);
        return file;
    }

    private CleanItem item(String name, long size, boolean checked) {
        CleanItem item = new CleanItem();
        item.setName(name);
        item.size = size;
        item.setChecked(checked);
        return item;
    }

    @Test
    public void cleanItemMeasuresRealFilesAndDirectories() throws Exception {
        File single = fileOf("a.log", 100);
        fileOf("cache/one.tmp", 300);
        fileOf("cache/deep/two.tmp", 600);

        CleanItem item = new CleanItem();
        item.addFile(single.getPath());
        item.addDirectory(new File(folder.getRoot(), "cache").getPath());

        // 100 + 300 + 600 = 1000, so the directory size includes the nested deep/two.tmp.
        assertEquals(1000, item.getSize());
        // Two paths, one for the file and one for the directory, not one for each file inside the
        // directory.
        assertEquals(2, item.getPaths().size());
    }

    @Test
    public void groupTotalCountsCheckedChildrenOnly() {
        CleanGroup group = new KeyCleanGroup();
        group.addChild(item("a", 10, true));
        group.addChild(item("b", 20, false));
        group.addChild(item("c", 30, true));

        // Only the checked children count: a (10) + c (30) = 40, and b (20) is left out.
        assertEquals(40, group.getTotalSize());
    }

    @Test
    public void orderPutsLargerFirstAndEqualSizesByName() {
        List<Cleanable> items = new ArrayList<>(Arrays.asList(
                item("b", 5, true), item("a", 5, true), item("big", 50, true)));
        Collections.sort(items, new Cleanable.CleanableOrder());

        assertEquals("big", items.get(0).getName());
        // big (50) comes first; a and b are both 5 and sort by name, so a comes before b even
        // though b was added first.
        assertEquals("a", items.get(1).getName());
        assertEquals("b", items.get(2).getName());
    }
}
