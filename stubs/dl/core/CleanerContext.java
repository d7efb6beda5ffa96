// Stand-in for the larger app's core: the context its cleaner parts run in, set at its start.
package dl.core;

import android.content.Context;

public class CleanerContext {
    public static Context context;
}
