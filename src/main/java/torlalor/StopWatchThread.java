package torlalor;

/**
 * The race stopwatch. It keeps the elapsed running time and is read by the race clock's timer, so
 * it needs no thread of its own.
 */
public class StopWatchThread implements Runnable {

    private long _elapsed = 0;
    private long _startedAt = 0;
    private boolean _running = false;

    /** Sets the watch to zero and stopped; returns at once. */
    public synchronized void run() {
        _running = false;
        _elapsed = 0;
    }

    public synchronized void startWatch() {
        if (!_running) {
            _startedAt = System.currentTimeMillis();
            _running = true;
        }
    }

    public synchronized void pauseWatch() {
        if (_running) {
            _elapsed += System.currentTimeMillis() - _startedAt;
            _running = false;
        }
    }

    public synchronized void resetWatch() {
        setTime(0);
    }

    /** Sets the elapsed time in milliseconds; a running watch goes on from there. */
    public synchronized void setTime(long millis) {
        _elapsed = millis;
        _startedAt = System.currentTimeMillis();
    }

    private synchronized long getMillis() {
        return _running ? _elapsed + System.currentTimeMillis() - _startedAt : _elapsed;
    }

    /** The elapsed running time as HH:MM:SS.mmm. */
    public String getTime() {
        long ms = getMillis();
        return String.format("%02d:%02d:%02d.%03d", ms / 3600000, ms / 60000 % 60, ms / 1000 % 60, ms % 1000);
    }
}
