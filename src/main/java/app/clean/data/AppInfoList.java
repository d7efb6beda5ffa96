/*
 * Key/value pair holding a list of AppInfo, starting empty, never null.
 */
package app.clean.data;

import java.util.ArrayList;
import java.util.List;

public class AppInfoList extends KeyValueItem {
    public List<AppInfo> items = new ArrayList<>();
}
