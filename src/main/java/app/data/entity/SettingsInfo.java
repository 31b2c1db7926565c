/*
 * Mutable holder for one setting: an id, name, code, description and token strings, enabled and
 * visible booleans, and int count and limit values. It can be built whole through the
 * nine-argument constructor, or built empty and filled through setters. It declares no toString,
 * so printing it gives Object's default class-name-and-hash text.
 */
package app.data.entity;

public class SettingsInfo {

    private  Long id;

    private String  name;
    private String code;
    private String description;
    private String token;
    /**
     * enabled and visible are primitive booleans, so their getters use the is prefix, and both
     * start false after the no-argument constructor.
     */
    private boolean enabled;
    /**
     * count and limit are independent ints; nothing here checks count against limit or keeps
     * either one non-negative.
     */
    private int count;
    private int limit;
    private  boolean visible;

    /**
     * enabled and visible are both booleans, at the sixth and ninth positions, and count and limit
     * are adjacent ints, so swapped arguments compile without error.
     */
    public SettingsInfo(Long id, String name, String code,
                        String description, String token, boolean enabled,
                        int count, int limit, boolean visible) {
        this.id = id;
        this.name = name;
        this.code = code;
        this.description = description;
        this.token = token;
        this.enabled = enabled;
        this.count = count;
        this.limit = limit;
        this.visible = visible;
    }

    /**
     * Leaves the strings and id null, both ints at 0 and both booleans false.
     */
    public SettingsInfo() {
    }

    public String getName() {
        return name;
    }

    public String getToken() {
        return token;
    }

    public int getLimit() {
        return limit;
    }

    public int getCount() {
        return count;
    }

    public Long getId() {
        return id;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }


}
