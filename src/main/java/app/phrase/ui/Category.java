package app.phrase.ui;

/**
 * A phrase category (a row of categoriesItems): catID is the value phrases refer to, nameKey the
 * string key of a default category, name the text of a user's one.
 */
public class Category {

    private int id = -1;
    private int catId;
    private String nameKey;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCatId() {
        return catId;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public String getNameKey() {
        return nameKey;
    }

    public void setNameKey(String nameKey) {
        this.nameKey = nameKey;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
