/*
 * Defines the reply shapes for course requests as plain data holders filled from server replies.
 * List replies pair a list of items with a count and a PageInfo page descriptor. ClassListResult
 * carries ClassInfo items, which extend CommonInfo, plus a separate common list and a lock-info
 * string, while VideoListResult carries VideoInfo items. ClassInfo and VideoInfo both derive their
 * paid value from the free flag in getIs_pay, so the stored is_pay and the getter's result can
 * differ.
 */
package com.elrotro.mgarden.utils.netutils;

import java.util.List;

/**
 * Base of every course reply. It adds nothing to NetResult, and the nested types narrow it to a
 * specific reply.
 */
public class ClassResult extends NetResult {


    /**
     * Reply of ClassApi.fetchClassList for either of its list endpoints.
     */
    public static class ClassListResult extends ClassResult {
        /**
         * Course entries of the requested page. This stays null if the reply never sets it.
         */
        private List<ClassInfo> list;
        private int count;
        /**
         * Entries that carry only the CommonInfo fields, kept apart from the per-course list.
         */
        private List<CommonInfo> common;
        private PageInfo page;
        /**
         * Lock information held as a raw string, which nothing in this class parses.
         */
        private String classLockInfo;

        public List<ClassInfo> getList() {
            return list;
        }

        public void setList(List<ClassInfo> list) {
            this.list = list;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<CommonInfo> getCommon() {
            return common;
        }

        public void setCommon(List<CommonInfo> common) {
            this.common = common;
        }

        public PageInfo getPage() {
            return page;
        }

        public void setPage(PageInfo page) {
            this.page = page;
        }

        public void setClassLockInfo(String classLockInfo) {
            this.classLockInfo = classLockInfo;
        }

        public String getClassLockInfo() {
            return classLockInfo;
        }
    }

    /**
     * Reply of ClassApi.fetchVideoList for either the song endpoint or the video endpoint.
     */
    public static class VideoListResult extends ClassResult {
        private int count;
        private List<VideoInfo> list;
        private PageInfo page;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<VideoInfo> getList() {
            return list;
        }

        public void setList(List<VideoInfo> list) {
            this.list = list;
        }

        public PageInfo getPage() {
            return page;
        }

        public void setPage(PageInfo page) {
            this.page = page;
        }
    }

    /**
     * Paging descriptor returned alongside list replies. Every value is set from outside and none
     * is computed here, so the fields are never checked against each other.
     */
    public static class PageInfo {
        /**
         * Row count across all pages. The rows of the current page are bounded by pageStartRow and
         * pageEndRow.
         */
        private int totalRows;
        private int pageEndRow;
        private int pageSize;
        private int currentPage;
        private int pageStartRow;
        /**
         * These two flags say whether later or earlier pages exist, so a caller can stop paging
         * without counting rows itself.
         */
        private boolean hasNextPage;
        private boolean hasPreviousPage;
        private boolean pagination;
        private int visiblePages;
        private int totalPages;
        /**
         * Paging view supplied as a string, which nothing here interprets.
         */
        private String pagedView;

        public int getTotalRows() {
            return totalRows;
        }

        public void setTotalRows(int totalRows) {
            this.totalRows = totalRows;
        }

        public int getPageEndRow() {
            return pageEndRow;
        }

        public void setPageEndRow(int pageEndRow) {
            this.pageEndRow = pageEndRow;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getCurrentPage() {
            return currentPage;
        }

        public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
        }

        public int getPageStartRow() {
            return pageStartRow;
        }

        public void setPageStartRow(int pageStartRow) {
            this.pageStartRow = pageStartRow;
        }

        public boolean isHasNextPage() {
            return hasNextPage;
        }

        public void setHasNextPage(boolean hasNextPage) {
            this.hasNextPage = hasNextPage;
        }

        public boolean isHasPreviousPage() {
            return hasPreviousPage;
        }

        public void setHasPreviousPage(boolean hasPreviousPage) {
            this.hasPreviousPage = hasPreviousPage;
        }

        public boolean isPagination() {
            return pagination;
        }

        public void setPagination(boolean pagination) {
            this.pagination = pagination;
        }

        public int getVisiblePages() {
            return visiblePages;
        }

        public void setVisiblePages(int visiblePages) {
            this.visiblePages = visiblePages;
        }

        public int getTotalPages() {
            return totalPages;
        }

        public void setTotalPages(int totalPages) {
            this.totalPages = totalPages;
        }

        public String getPagedView() {
            return pagedView;
        }

        public void setPagedView(String pagedView) {
            this.pagedView = pagedView;
        }
    }

    /**
     * Reply holding a list of course types, each with its display name, description and cover.
     */
    public static class ClassTypeResult extends ClassResult {
        private List<ClassTypeInfo> list;

        public List<ClassTypeInfo> getList() {
            return list;
        }

        public void setList(List<ClassTypeInfo> list) {
            this.list = list;
        }
    }

    /**
     * One course type. Its class_type is the same kind of integer code that ClassApi sends under
     * the class_type key.
     */
    public static class ClassTypeInfo {
        private int class_type;
        private String class_name;
        private String class_description;
        private String class_cover;

        public int getClass_type() {
            return class_type;
        }

        public void setClass_type(int class_type) {
            this.class_type = class_type;
        }

        public String getClass_name() {
            return class_name;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
        }

        public String getClass_description() {
            return class_description;
        }

        public void setClass_description(String class_description) {
            this.class_description = class_description;
        }

        public String getClass_cover() {
            return class_cover;
        }

        public void setClass_cover(String class_cover) {
            this.class_cover = class_cover;
        }
    }

    /**
     * Fields shared by course entries: identity, display text, cover and package names, and the
     * download locations of a zip file and a dex file with their update flags and version strings.
     */
    public static class CommonInfo {
        private String class_id;
        private String description;
        private String title;
        private String game_cover;
        private String apk_name;
        private String pkg_name;
        private String zip_url;
        private String dex_url;
        /**
         * The update flags are stored as ints, while the matching versions are strings.
         */
        private int zip_update;
        private int dex_update;
        private String zip_version;
        private String dex_version;
        /**
         * Price and chapter count are plain ints set from outside and never checked here.
         */
        private int kernelPrice;//课程包对应的价格
        private int lessions;//章节数

        public String getClass_id() {
            return class_id;
        }

        public void setClass_id(String class_id) {
            this.class_id = class_id;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getGame_cover() {
            return game_cover;
        }

        public void setGame_cover(String game_cover) {
            this.game_cover = game_cover;
        }

        public String getApk_name() {
            return apk_name;
        }

        public void setApk_name(String apk_name) {
            this.apk_name = apk_name;
        }

        public String getPkg_name() {
            return pkg_name;
        }

        public void setPkg_name(String pkg_name) {
            this.pkg_name = pkg_name;
        }

        public String getZip_url() {
            return zip_url;
        }

        public void setZip_url(String zip_url) {
            this.zip_url = zip_url;
        }

        public String getDex_url() {
            return dex_url;
        }

        public void setDex_url(String dex_url) {
            this.dex_url = dex_url;
        }

        public int getZip_update() {
            return zip_update;
        }

        public void setZip_update(int zip_update) {
            this.zip_update = zip_update;
        }

        public int getDex_update() {
            return dex_update;
        }

        public void setDex_update(int dex_update) {
            this.dex_update = dex_update;
        }

        public String getZip_version() {
            return zip_version;
        }

        public void setZip_version(String zip_version) {
            this.zip_version = zip_version;
        }

        public String getDex_version() {
            return dex_version;
        }

        public void setDex_version(String dex_version) {
            this.dex_version = dex_version;
        }

        public int getKernelPrice() {
            return kernelPrice;
        }

        public void setKernelPrice(int kernelPrice) {
            this.kernelPrice = kernelPrice;
        }

        public int getLessions() {
            return lessions;
        }

        public void setLessions(int lessions) {
            this.lessions = lessions;
        }
    }

    /**
     * A course entry that adds payment, free-chapter and lock state to the common fields.
     */
    public static class ClassInfo extends CommonInfo {
        private int is_pay;
        private int free_ch;
        private boolean isLock;
        private boolean is_free;

        public boolean isIs_free() {
            return is_free;
        }

        public void setIs_free(boolean is_free) {
            this.is_free = is_free;
        }

        public boolean isLock() {
            return isLock;
        }

        public void setLock(boolean isLock) {
            this.isLock = isLock;
        }

        /**
         * A free course always reports 1 whatever was stored. With is_free true and is_pay 0 this
         * returns 1, and with is_free false it returns the stored is_pay.
         */
        public int getIs_pay() {
            return is_free ? 1 : is_pay;
        }

        public void setIs_pay(int is_pay) {
            this.is_pay = is_pay;
        }

        public int getFree_ch() {
            return free_ch;
        }

        public void setFree_ch(int free_ch) {
            this.free_ch = free_ch;
        }
    }

    /**
     * A video or song entry, standalone rather than a CommonInfo. Its class_id is an int, and it
     * has a single url, version and update flag.
     */
    public static class VideoInfo {
        private boolean isLock;
        private boolean is_free;
        private int class_id;
        private String class_cover;
        private String class_name;
        private String pkg_name;
        private String url;
        private int version;
        private int is_pay;
        private int update;

        public boolean isIs_free() {
            return is_free;
        }

        public void setIs_free(boolean is_free) {
            this.is_free = is_free;
        }

        public boolean isLock() {
            return isLock;
        }

        public void setLock(boolean isLock) {
            this.isLock = isLock;
        }

        public String getClass_cover() {
            return class_cover;
        }

        public void setClass_cover(String class_cover) {
            this.class_cover = class_cover;
        }

        public String getClass_name() {
            return class_name;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
        }

        public String getPkg_name() {
            return pkg_name;
        }

        public void setPkg_name(String pkg_name) {
            this.pkg_name = pkg_name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getClass_id() {
            return class_id;
        }

        public void setClass_id(int class_id) {
            this.class_id = class_id;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        /**
         * Same rule as ClassInfo: is_free true forces 1, and otherwise the stored is_pay is
         * returned.
         */
        public int getIs_pay() {
            return is_free ? 1 : is_pay;
        }

        public void setIs_pay(int is_pay) {
            this.is_pay = is_pay;
        }

        public int getUpdate() {
            return update;
        }

        public void setUpdate(int update) {
            this.update = update;
        }
    }
}
