package com.galtaro.shopandshipmobile.data.database;

import androidx.room.k_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class NicknamesDatabase_Impl extends NicknamesDatabase {
    private volatile NicknameDao daoInstance;

    @Override
    protected d.q.a.c_2 f(androidx.room.a configuration) {
        // Schema version 1. The first hash string below is the same value that a() writes into
        // room_master_table.
        final k_2 openCallback = new k_2(configuration, new k_2.a(1) {
            @Override
            public void a(d.q.a.b db) {
                // number is the primary key, so there is at most one nickname per number.
                db.execSQL("CREATE TABLE IF NOT EXISTS `nicknames` (`number` TEXT NOT NULL, `nickname` TEXT NOT NULL, PRIMARY KEY(`number`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,"
                        + "identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b808319e1e8e1d897bc03e93f6c5b74c')");
            }

            @Override
            public void b(d.q.a.b db) {
                // Drops only nicknames; room_master_table is left in place.
                db.execSQL("DROP TABLE IF EXISTS `nicknames`");
            }

            @Override
            protected void c(d.q.a.b db) {
                // h may be null, in which case no callbacks run. Its size is read once before the
                // loop.
                if (NicknamesDatabase_Impl.this.h != null) {
                    int _size = NicknamesDatabase_Impl.this.h.size();
                    for (int _i = 0; _i < _size; _i++) {
                        NicknamesDatabase_Impl.this.h.get(_i).a(db);
                    }
                }
            }

            @Override
            public void d(d.q.a.b db) {
                NicknamesDatabase_Impl.this.a_4 = db;
                NicknamesDatabase_Impl.this.o(db);
                if (NicknamesDatabase_Impl.this.h != null) {
                    int _size = NicknamesDatabase_Impl.this.h.size();
                    for (int _i = 0; _i < _size; _i++) {
                        NicknamesDatabase_Impl.this.h.get(_i).b(db);
                    }
                }
            }

            @Override
            public void f(d.q.a.b db) {
                androidx.room.q.b.a(db);
            }

            @Override
            protected void g(d.q.a.b db) {
                // This expected layout must match the CREATE TABLE in a(): two TEXT columns, with
                // number in the key. If the table found in db differs, opening fails with an
                // IllegalStateException that lists both layouts.
                final HashMap<String, androidx.room.q.c_2.a> _columnsNicknames = new HashMap<String, androidx.room.q.c_2.a>(2);
                _columnsNicknames.put("number", new androidx.room.q.c_2.a("number", "TEXT", true, 1));
                _columnsNicknames.put("nickname", new androidx.room.q.c_2.a("nickname", "TEXT", true, 0));
                final HashSet<androidx.room.q.c_2.b> _foreignKeysNicknames = new HashSet<androidx.room.q.c_2.b>(0);
                final HashSet<androidx.room.q.c_2.d_2> _indicesNicknames = new HashSet<androidx.room.q.c_2.d_2>(0);
                final androidx.room.q.c_2 _infoNicknames = new androidx.room.q.c_2("nicknames", _columnsNicknames, _foreignKeysNicknames, _indicesNicknames);
                final androidx.room.q.c_2 _existingNicknames = androidx.room.q.c_2.a(db, "nicknames");
                if (!_infoNicknames.equals(_existingNicknames)) {
                    throw new IllegalStateException("Migration didn't properly handle nicknames(com.galtaro.shopandshipmobile.data.database.Nickname).\n"
                            + " Expected:\n" + _infoNicknames + "\n"
                            + " Found:\n" + _existingNicknames);
                }
            }

            @Override
            public void e(d.q.a.b db) {
            }
        }, "b808319e1e8e1d897bc03e93f6c5b74c", "f2621b8d91d707ab4ec543abf87934c3");
        final d.q.a.c_2.b.a builder = d.q.a.c_2.b.a(configuration.b);
        builder.c(configuration.c);
        builder.b(openCallback);
        final d.q.a.c_2.b _sqLiteConfig = builder.a();
        final d.q.a.c_2 _helper = configuration.a.a(_sqLiteConfig);
        return _helper;
    }

    @Override
    protected androidx.room.f_2 e() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only the nicknames table is named; there are no shadow tables or views.
        return new androidx.room.f_2(this, _shadowTablesMap, _viewTables, "nicknames");
    }

    @Override
    public NicknameDao nicknameDao() {
        // Double-checked locking on a volatile field gives at most one NicknameDao_Impl per
        // database. Once it exists, the lock is skipped.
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
