package bz

/** The live workout screen as opened for a workout started from the watch or resumed (extras type, timeStamp). */
class SportRecordActivity : SportActivity()
