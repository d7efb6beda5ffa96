// Stand-in for the maker's cleaner config bean: what a clean notification shows, and (CCConfig) the
// link a link task opens.
package com.b.common.bean;

public class CleanConfig {
    public String title;
    public String content;

    public static class CCConfig {
        public String jumplinkUrl;
    }
}
