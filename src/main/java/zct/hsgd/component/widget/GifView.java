/*
 * Draws a Movie frame by frame from the uptime clock, keeping the start time shifted so that time
 * spent paused is not counted. Once the play count is used up, it shows the last frame and sets
 * itself GONE.
 */
package zct.hsgd.component.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plays a GIF (a Movie) a given number of times, then stops on its last frame and hides.
 */
public class GifView extends View {
    private Movie mMovie;
    /**
     * How many full runs of the movie play before it stops.
     */
    private int mPlayCount = 1;
    /**
     * Starts paused, so after setMovie the first frame is drawn and nothing plays until
     * setPaused(false).
     */
    private boolean mPaused = true;
    private long mStart;
    private long mPausedAt;

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayCount(int playCount) {
        mPlayCount = playCount;
    }

    public void setPaused(boolean paused) {
        long now = SystemClock.uptimeMillis();
        if (paused && !mPaused) {
            mPausedAt = now;
        } else if (!paused && mPaused) {
            // Moves the start later by the length of the pause, so playback resumes at the frame
            // where it stopped.
            mStart += now - mPausedAt;
        }
        mPaused = paused;
        invalidate();
    }

    public void setMovie(Movie movie) {
        mMovie = movie;
        mStart = SystemClock.uptimeMillis();
        mPausedAt = mStart;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMovie == null) {
            return;
        }
        // At least 1, so the modulo below never divides by zero.
        int duration = Math.max(mMovie.duration(), 1);
        long elapsed = (mPaused ? mPausedAt : SystemClock.uptimeMillis()) - mStart;
        // Example: a 1000 ms movie with playCount 2 is done once elapsed reaches 2000. At elapsed
        // 1500 it draws time 500.
        boolean done = elapsed >= (long) duration * mPlayCount;
        mMovie.setTime(done ? duration - 1 : (int) (elapsed % duration));
        mMovie.draw(canvas, 0, 0);
        if (done) {
            // Playback is over, so the view hides and no further redraw is requested.
            setVisibility(GONE);
        } else if (!mPaused) {
            // Asks for the next frame at once, which keeps the animation running while it is not
            // paused.
            invalidate();
        }
    }
}
