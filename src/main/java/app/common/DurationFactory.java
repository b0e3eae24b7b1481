package app.common;

//! Creates a duration from an amount and a unit.
public abstract class DurationFactory {
    //! Creates a duration of `duration` in the given `durationUnit`.
    public static j4.a_2 createDuration(int duration
                                                                       , j4.d_2 durationUnit, String value, String name) {
        // Two steps: the amount and unit become a long, which then becomes a j4.a_2.
        long convertedDuration = j4.c_2.p(duration, durationUnit);
        return j4.a_2.g(convertedDuration);
    }
}
