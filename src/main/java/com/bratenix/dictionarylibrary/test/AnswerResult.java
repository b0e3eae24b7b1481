package com.bratenix.dictionarylibrary.test;

/** The state of an answer: not given, right or wrong. */
public enum AnswerResult {
    Correct, Wrong, Empty
}
