package app.dictionary.ui;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.settings2.AppSettings;

/**
 * The user's named word lists (setting "wordLists", a JSON array of {id, name}; the default list,
 * id 0, is always first) and the current one (setting "currentWordList", its id). Lists are added,
 * renamed and removed on page 21; the words of a removed list are deleted by the caller.
 */
public class WordLists {
    private static final WordLists instance = new WordLists();

    public static class WordList {
        private int id;
        private String name;

        WordList(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof WordList && ((WordList) other).id == id;
        }

        @Override
        public int hashCode() {
            return id;
        }
    }

    public static WordLists getInstance() {
        return instance;
    }

    public List<WordList> getLists() {
        String json = AppSettings.getString("wordLists", "");
        List<WordList> lists = new ArrayList<>();
        if (!json.isEmpty())
            lists.addAll(Arrays.asList(new Gson().fromJson(json, WordList[].class)));
        if (lists.isEmpty() || lists.get(0).id != 0)
            lists.add(0, new WordList(0, "Default List"));
        return lists;
    }

    /** The list whose id is saved as current, else the default list. */
    public WordList getCurrent() {
        List<WordList> lists = getLists();
        int index = lists.indexOf(new WordList(AppSettings.getInt("currentWordList", 0), null));
        return lists.get(Math.max(index, 0));
    }

    public void setCurrent(WordList list) {
        AppSettings.saveInt("currentWordList", list.getId());
    }

    /** A new list with the next free id. */
    public WordList add(String name) {
        List<WordList> lists = getLists();
        int id = 0;
        for (WordList list : lists)
            id = Math.max(id, list.id);
        WordList list = new WordList(id + 1, name);
        lists.add(list);
        save(lists);
        return list;
    }

    public void rename(WordList list, String name) {
        List<WordList> lists = getLists();
        int index = lists.indexOf(list);
        if (index < 0)
            return;
        list.name = name;
        lists.set(index, list);
        save(lists);
    }

    public void remove(WordList list) {
        List<WordList> lists = getLists();
        lists.remove(list);
        save(lists);
    }

    private void save(List<WordList> lists) {
        AppSettings.saveString("wordLists", new Gson().toJson(lists));
    }
}
