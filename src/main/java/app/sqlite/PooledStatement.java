/*
 * Keeps reusable SQL statement objects that store bound arguments and later replay them onto a
 * real binder. obtain takes the pooled statement with the smallest capacity that is at least
 * argCount, or makes a new one. bindLong, bindNull and bindString record a type code and a value
 * for each index, bindTo replays them, and recycle returns the object to the pool.
 */
package app.sqlite;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import sqliteframework.FrameworkSqlBinder;

public final class PooledStatement implements sqlitedb.SqlProgram, sqlitedb.SqlBinder {

	// Released statements keyed by capacity, so they can be reused
	public static final TreeMap<Integer, PooledStatement> pool = new TreeMap<Integer, PooledStatement>();

	public static PooledStatement obtain(String sql, int argCount) {
		synchronized(pool) {
			// ceilingEntry picks the smallest capacity not below argCount; with pooled capacities
			// 2, 5 and 8, an argCount of 3 takes the statement of capacity 5.
			Map.Entry<Integer, PooledStatement> entry = pool.ceilingEntry(argCount);
			if (entry != null) {
				pool.remove(entry.getKey());
				PooledStatement stmt = entry.getValue();
				stmt.sql = sql;
				stmt.argCount = argCount;
				return stmt;
			}
		}
		PooledStatement stmt = new PooledStatement(argCount);
		stmt.sql = sql;
		stmt.argCount = argCount;
		return stmt;
	}
    
    // Returns this statement to the pool; once the pool holds more than 15, it is cut down to 10
    public final void recycle() {
    	synchronized (pool) {
    		// The pool is keyed by capacity, so a second statement with the same capacity replaces
    		// the first one in the pool.
    		pool.put(capacity, this);
    		if (pool.size() > 15) {
    			// The largest capacities are dropped first: 16 entries lose 6, which leaves 10.
    			int count = pool.size() - 10;
    			Iterator<Integer> iter = pool.descendingKeySet().iterator();
    			while (count-- > 0) {
					iter.next();
					iter.remove();
				}
    		}
        }
	}
    
    public final int capacity;
    
    public volatile String sql;
    public int argCount;
    
    public final int[] types;
    public final long[] longs;
    public final double[] doubles;
    public final String[] strings;
    public final byte[][] blobs;

    public PooledStatement(int capacity) {
        this.capacity = capacity;
        // The arrays have capacity+1 slots because SQL arguments are numbered from 1; capacity 3
        // uses slots 1 to 3 and leaves slot 0 unused.
        types = new int[capacity + 1];
        longs = new long[capacity + 1];
        doubles = new double[capacity + 1];
        strings = new String[capacity + 1];
        blobs = new byte[capacity + 1][];
    }

	@Override
	public final void bindTo(sqlitedb.SqlBinder statement) {
		// Type codes are 1 for null, 2 for long, 3 for double, 4 for string and 5 for blob, and a
		// slot still at 0 binds nothing. Codes 3 and 5 need a FrameworkSqlBinder, or the cast
		// throws ClassCastException.
		for (int i = 1; i <= argCount; i++) {
        	switch(types[i]) {
        	case 1:
        		statement.bindNull(i);
        		break;
        	case 2:
        		statement.bindLong(i, longs[i]);
        		break;
        	case 3:
        		((FrameworkSqlBinder) statement).bindDouble(i, doubles[i]);
        		break;
        	case 4:
        		statement.bindString(i, strings[i]);
        		break;
        	case 5:
        		((FrameworkSqlBinder) statement).bindBlob(i, blobs[i]);
        		break;
        	}
        }
	}
	
	@Override
	public final String getSql() {
		return sql;
	}
	
	@Override
	public final void close() {
	}
    
	public final void bindLong(int index, long value) {
		types[index] = 2;
		longs[index] = value;
	}
	
	public final void bindNull(int index) {
		types[index] = 1;
	}
	
	public final void bindString(int index, String value) {
		types[index] = 4;
		strings[index] = value;
	}
    
}
