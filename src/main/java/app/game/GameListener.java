package app.game;

import com.bratenix.dictionarylibrary.test.Question;

/** What a game board tells its screen: each answer, and the end of the round. */
public interface GameListener {
    void onFinished();

    void onAnswered(boolean correct, Question question);
}
