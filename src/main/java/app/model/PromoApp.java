/*
 * Plain mutable holder of three strings, created empty and filled through setters, so every field
 * stays null until its setter runs.
 */
package app.model;

/**
 * One entry of the More tab: an app with its store package name and icon.
 */
public class PromoApp {
    private String title;
    private String packageName;
    private String image;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
}
