/*
 * Callback from PicsandcirclePageView, given the clicked image's zero-based index.
 */
package z.com.systemutils;

/**
 * 图片轮播中某张图片被点击
 */
public interface ViewpageLookfunClickinterface {
    void returnclick(int targetnum);
}
