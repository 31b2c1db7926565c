/*
 * Mutable holder that pairs a user name with an int hasFavorite value and a status string, under a
 * Long id. Both constructors and all accessors only store or return fields.
 */
package app.data.entity;

public class FavoriteStatusInfo {

    private Long id;
    private String userName;
    /**
     * An int rather than a boolean, so any value can be stored; nothing here limits it to 0 or 1.
     */
    private int hasFavorite;
    private String status;

    public FavoriteStatusInfo(Long id, String userName, int hasFavorite, String status) {
        this.id = id;
        this.userName = userName;
        this.hasFavorite = hasFavorite;
        this.status = status;
    }

    /**
     * Leaves id, userName and status null and hasFavorite at 0.
     */
    public FavoriteStatusInfo() {
    }

    public int getHasFavorite() {
        return hasFavorite;
    }

    public Long getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getUserName() {
        return userName;
    }

    public void setHasFavorite(int hasFavorite) {
        this.hasFavorite = hasFavorite;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Prints hasFavorite under the label has_favorite. The prefix is a fixed literal.
     */
    @Override
    public String toString() {
        return "TabMyFavoriteStatusInfo{" +
                "id=" + id +
                ", userName='" + userName + '\'' +
                ", has_favorite=" + hasFavorite +
                ", status='" + status + '\'' +
                '}';
    }
}
