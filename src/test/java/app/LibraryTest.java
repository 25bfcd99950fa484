/*
 * Tests PendingFinisher's single finish and its timeout, the per-thread default random source, and
 * PooledStatement's argument replay and capacity pool. Scheduling is driven by hand through a
 * proxy scheduler. Broadcasts are kept open with goAsync so that finishing them can be observed.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Looper;

import app.receiver.PendingFinisher;
import app.sqlite.PooledStatement;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import sqliteframework.FrameworkSqlBinder;
import util.random.RandomSource;
import util.random.ThreadLocalRandom;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /** A scheduler the test runs by hand: it keeps the one task scheduled and whether it was cancelled. */
    private static final class Scheduler {
        Runnable task;
        long delayMillis;
        boolean cancelled;
        /**
         * Every call on the proxied service is taken as schedule(task, delay, unit). The proxy
         * keeps the task and the delay in milliseconds, so the timeout runs only when the test
         * calls task.run. Any call on the returned future, cancel included, sets cancelled.
         */
        final ScheduledExecutorService service = proxy(ScheduledExecutorService.class, (method, args) -> {
            task = (Runnable) args[0];
            delayMillis = ((TimeUnit) args[2]).toMillis((Long) args[1]);
            return proxy(ScheduledFuture.class, (cancel, none) -> cancelled = true);
        });

        interface Call {
            Object on(java.lang.reflect.Method method, Object[] args);
        }

        static <T> T proxy(Class<T> type, Call call) {
            return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                    (self, method, args) -> call.on(method, args)));
        }
    }

    /**
     * Returns the PendingResult of a real broadcast that is still open: the receiver calls
     * goAsync, so the broadcast stays unfinished until something finishes the result.
     */
    private static BroadcastReceiver.PendingResult pendingBroadcast() {
        AtomicReference<BroadcastReceiver.PendingResult> result = new AtomicReference<>();
        Context context = RuntimeEnvironment.getApplication();
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                result.set(goAsync());
            }
        }, new IntentFilter("test.SLOW"), Context.RECEIVER_NOT_EXPORTED);
        context.sendBroadcast(new Intent("test.SLOW").setPackage(context.getPackageName()));
        // Delivery is posted to the main looper, so idling it runs onReceive before result is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return result.get();
    }

    @Test
    public void pendingFinisherFinishesOnceAndCancelsItsTimeout() throws Exception {
        Scheduler scheduler = new Scheduler();
        BroadcastReceiver.PendingResult result = pendingBroadcast();
        PendingFinisher finisher = new PendingFinisher(new Intent("test.SLOW"), result, scheduler.service);
        // The constructor schedules its timeout at once, 9000 ms here.
        assertEquals(9000, scheduler.delayMillis);

        // Four threads race to finish, then one more call follows on this thread. That last call
        // fails the test if a repeated finish throws, and afterwards the broadcast must be done
        // and the timeout cancelled.
        Thread[] threads = new Thread[4];
        for (int i = 0; i < threads.length; i++) {
            threads[i] = new Thread(finisher::finish);
            threads[i].start();
        }
        for (Thread thread : threads) {
            thread.join();
        }
        finisher.finish();
        assertTrue(finisher.finished);
        assertTrue(scheduler.cancelled);
        assertTrue(shadowOf(result).getFuture().isDone());
        // The timeout fires late, after the finish, and must return without throwing.
        scheduler.task.run();
    }

    @Test
    public void timeoutFinishesAnUnfinishedBroadcastAndSaysItTookTooLong() {
        Scheduler scheduler = new Scheduler();
        BroadcastReceiver.PendingResult result = pendingBroadcast();
        PendingFinisher finisher = new PendingFinisher(new Intent("test.SLOW"), result, scheduler.service);
        assertFalse(shadowOf(result).getFuture().isDone());

        scheduler.task.run();

        assertTrue(finisher.finished);
        assertTrue(shadowOf(result).getFuture().isDone());
        // The first log line under the PendingFinisher tag must say the broadcast took too long.
        assertTrue(ShadowLog.getLogsForTag("PendingFinisher").get(0).msg.contains("took too long"));
    }

    @Test
    public void defaultRandomDrawsFromOneRandomPerThread() throws Exception {
        ThreadLocalRandom implementation = (ThreadLocalRandom) RandomSource.implementation;
        Random mine = implementation.getRandom();
        assertSame(mine, implementation.getRandom());
        // Seeding this thread's Random with 42 makes defaultSource yield new Random(42)'s first
        // int only if defaultSource draws from that same Random.
        mine.setSeed(42);
        assertEquals(new Random(42).nextInt(), RandomSource.defaultSource.nextInt());

        AtomicReference<Random> other = new AtomicReference<>();
        // A second thread must get a Random of its own, not this thread's.
        Thread thread = new Thread(() -> other.set(implementation.getRandom()));
        thread.start();
        thread.join();
        assertNotSame(mine, other.get());
    }

    @Test
    public void pooledStatementReplaysItsArgumentsOntoARealStatement() {
        try (SQLiteDatabase db = SQLiteDatabase.create(null)) {
            db.execSQL("CREATE TABLE t (a, b, c)");
            PooledStatement.pool.clear();
            PooledStatement statement = PooledStatement.obtain("INSERT INTO t VALUES (?, ?, ?)", 3);
            statement.bindNull(1);
            statement.bindLong(2, 7);
            statement.bindString(3, "seven");
            SQLiteStatement compiled = db.compileStatement(statement.getSql());
            // The arguments were only recorded until now; bindTo copies null, 7 and "seven" onto
            // positions 1 to 3 of the compiled statement.
            statement.bindTo(new FrameworkSqlBinder(compiled));
            compiled.executeInsert();

            // a IS NULL reads back as 1 only if position 1 was bound as a true null.
            try (Cursor row = db.rawQuery("SELECT a IS NULL, b, c FROM t", null)) {
                assertTrue(row.moveToFirst());
                assertEquals(1, row.getInt(0));
                assertEquals(7, row.getLong(1));
                assertEquals("seven", row.getString(2));
            }
        }
    }

    @Test
    public void poolReusesTheSmallestLargeEnoughAndTrimsToTenDroppingTheLargest() {
        PooledStatement.pool.clear();
        PooledStatement two = new PooledStatement(2);
        PooledStatement five = new PooledStatement(5);
        two.recycle();
        five.recycle();
        // Asking for 3 arguments takes the smallest pooled capacity of at least 3, here 5, and
        // removes it from the pool, leaving only 2.
        assertSame(five, PooledStatement.obtain("SELECT ?", 3));
        assertEquals(List.of(2), List.copyOf(PooledStatement.pool.keySet()));
        // Capacity 2 cannot hold 4 arguments, so obtain must not hand back two.
        assertNotSame(two, PooledStatement.obtain("SELECT ?", 4));

        // Recycling a second capacity-2 statement replaces the first under its key, so the pool
        // still has one entry.
        PooledStatement other = new PooledStatement(2);
        other.recycle();
        assertEquals(1, PooledStatement.pool.size());
        assertSame(other, PooledStatement.pool.get(2));

        PooledStatement.pool.clear();
        // All fifteen distinct capacities are kept. The sixteenth recycle trims the pool to ten,
        // keeping capacities 1 to 10 and dropping the largest, 16 included.
        for (int capacity = 1; capacity <= 15; capacity++) {
            new PooledStatement(capacity).recycle();
        }
        assertEquals(15, PooledStatement.pool.size());
        new PooledStatement(16).recycle();
        assertEquals(10, PooledStatement.pool.size());
        assertEquals(10, (int) PooledStatement.pool.lastKey());
    }
}
