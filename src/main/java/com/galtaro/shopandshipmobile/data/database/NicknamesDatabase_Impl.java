/*
 * Builds the Room database that stores nicknames. createOpenHelper wires a RoomOpenHelper delegate
 * into the SQLite open helper taken from the configuration. The delegate creates the schema on a
 * fresh file, checks the table layout after migrations, and on open stores the database, starts
 * invalidation tracking and runs registered callbacks. createInvalidationTracker registers
 * nicknames as the only observed table, which lets the DAO's Flowables react to writes.
 * nicknameDao() hands out one lazily created NicknameDao_Impl bound to this database.
 */
package com.galtaro.shopandshipmobile.data.database;

import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class NicknamesDatabase_Impl extends NicknamesDatabase {
    /**
     * volatile so a DAO published under the lock in nicknameDao() is seen fully built by threads
     * that read it without locking.
     */
    private volatile NicknameDao daoInstance;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration configuration) {
        // Schema version 1. The first hash string below is the same value that createAllTables() writes into
        // room_master_table.
        final RoomOpenHelper openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // number is the primary key, so the table holds at most one nickname per shipment
                // number, and both columns reject NULL.
                db.execSQL("CREATE TABLE IF NOT EXISTS `nicknames` (`number` TEXT NOT NULL, `nickname` TEXT NOT NULL, PRIMARY KEY(`number`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,"
                        + "identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b808319e1e8e1d897bc03e93f6c5b74c')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Only the nicknames table is dropped; room_master_table is left in place.
                db.execSQL("DROP TABLE IF EXISTS `nicknames`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
                // mCallbacks may be null, in which case no callbacks run. Its size is read once before the
                // loop.
                if (NicknamesDatabase_Impl.this.mCallbacks != null) {
                    int _size = NicknamesDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        NicknamesDatabase_Impl.this.mCallbacks.get(_i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase is set and the invalidation tracker initialised before any user
                // callback runs, so those callbacks run with both already in place.
                NicknamesDatabase_Impl.this.mDatabase = db;
                NicknamesDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (NicknamesDatabase_Impl.this.mCallbacks != null) {
                    int _size = NicknamesDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        NicknamesDatabase_Impl.this.mCallbacks.get(_i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                androidx.room.util.DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase db) {
                // This expected layout must match the CREATE TABLE in createAllTables(): two TEXT columns, with
                // number in the key. If the table found in db differs, opening fails with an
                // IllegalStateException that lists both layouts.
                final HashMap<String, androidx.room.util.TableInfo.Column> _columnsNicknames = new HashMap<String, androidx.room.util.TableInfo.Column>(2);
                _columnsNicknames.put("number", new androidx.room.util.TableInfo.Column("number", "TEXT", true, 1));
                _columnsNicknames.put("nickname", new androidx.room.util.TableInfo.Column("nickname", "TEXT", true, 0));
                final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysNicknames = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
                final HashSet<androidx.room.util.TableInfo.Index> _indicesNicknames = new HashSet<androidx.room.util.TableInfo.Index>(0);
                final androidx.room.util.TableInfo _infoNicknames = new androidx.room.util.TableInfo("nicknames", _columnsNicknames, _foreignKeysNicknames, _indicesNicknames);
                final androidx.room.util.TableInfo _existingNicknames = androidx.room.util.TableInfo.read(db, "nicknames");
                if (!_infoNicknames.equals(_existingNicknames)) {
                    throw new IllegalStateException("Migration didn't properly handle nicknames(com.galtaro.shopandshipmobile.data.database.Nickname).\n"
                            + " Expected:\n" + _infoNicknames + "\n"
                            + " Found:\n" + _existingNicknames);
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }
        }, "b808319e1e8e1d897bc03e93f6c5b74c", "f2621b8d91d707ab4ec543abf87934c3");
        // The helper is named after configuration.name and uses openCallback, so schema creation,
        // validation and opening all go through the delegate above. The concrete helper comes from
        // the configuration's factory.
        final SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        builder.name(configuration.name);
        builder.callback(openCallback);
        final SupportSQLiteOpenHelper.Configuration _sqLiteConfig = builder.build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqLiteConfig);
        return _helper;
    }

    @Override
    protected androidx.room.InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables and no views, so the tracker watches only the nicknames table
        // passed last.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new androidx.room.InvalidationTracker(this, _shadowTablesMap, _viewTables, "nicknames");
    }

    @Override
    public void clearAllTables() {
        // The delete, checkpoint and VACUUM all block, so the call is checked against the main
        // thread first.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `nicknames`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the delete commits, a full WAL checkpoint runs and its cursor is closed at
            // once. VACUUM then compacts the file, but only when no outer transaction is still
            // open on this connection, since SQLite cannot VACUUM inside a transaction.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public NicknameDao nicknameDao() {
        // This fast path takes no lock once the DAO exists. The second null check under the lock
        // keeps two racing threads from each building a DAO.
        if (daoInstance != null) {
            return daoInstance;
        } else {
            synchronized (this) {
                if(daoInstance == null) {
                    daoInstance = new NicknameDao_Impl(this);
                }
                return daoInstance;
            }
        }
    }
}
