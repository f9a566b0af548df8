/*
 * Implements NicknameDao over a Room database whose nicknames table pairs a shipment number with a
 * nickname. Writes go through an insert adapter and a shared delete statement, and each write runs
 * in its own transaction that commits only on success. Reads return Flowables built by RxRoom that
 * watch the nicknames table and rerun their query after it changes. Each cursor row is mapped by
 * column name into a Nickname.
 */
package com.galtaro.shopandshipmobile.data.database;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class NicknameDao_Impl implements NicknameDao {
  private final RoomDatabase database;

  private final androidx.room.EntityInsertionAdapter insertionAdapter;

  private final SharedSQLiteStatement deleteAdapter;

  public NicknameDao_Impl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new androidx.room.EntityInsertionAdapter<Nickname>(database) {
      @Override
      public String createQuery() {
        // OR REPLACE means inserting a number that already exists overwrites the stored nickname
        // instead of failing, since number is the table's primary key.
        return "INSERT OR REPLACE INTO `nicknames`(`number`,`nickname`) VALUES (?,?)";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt,
          Nickname value) {
        // Placeholder 1 is number and 2 is nickname, matching the column order in the query. A
        // null getter value is bound as SQL NULL rather than passed to bindString.
        if (value.getShipmentNumber() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getShipmentNumber());
        }
        if (value.getNickName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNickName());
        }
      }
    };
    this.deleteAdapter = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM nicknames";
        return _query;
      }
    };
  }

  @Override
  public void insertNickname(final Nickname nickname) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    // endTransaction() sits in finally, so it runs even when the insert throws.
    // setTransactionSuccessful() is reached only after a successful insert.
    try {
      insertionAdapter.insert(nickname);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void clearAll() {
    database.assertNotSuspendingTransaction();
    // The statement comes from deleteAdapter and is passed to release() in finally, after endTransaction(), whether
    // or not the delete succeeded.
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = deleteAdapter.acquire();
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteAdapter.release(_stmt);
    }
  }

  @Override
  public io.reactivex.Flowable<List<Nickname>> getAllNicknames() {
    final String _sql = "SELECT * FROM nicknames";
    // The query takes no arguments, hence a bind count of 0. The acquired statement lives as long
    // as the Flowable and is released only in the callable's finalize().
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Passing the nicknames table means any change to it makes RxRoom call call() again, so
    // subscribers get a fresh full list after each insert or clear.
    return RxRoom.createFlowable(database, false, new String[]{"nicknames"}, new Callable<List<Nickname>>() {
      @Override
      public List<Nickname> call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false);
        try {
          // Columns are found by name, so the SELECT * order does not matter, and a missing column
          // throws.
          final int _cursorIndexOfNumber = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "number");
          final int _cursorIndexOfNickname = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final List<Nickname> _result = new ArrayList<Nickname>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Nickname _item;
            final String _tmpShipmentNumber;
            _tmpShipmentNumber = _cursor.getString(_cursorIndexOfNumber);
            final String _tmpNickName;
            _tmpNickName = _cursor.getString(_cursorIndexOfNickname);
            _item = new Nickname(_tmpShipmentNumber,_tmpNickName);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public io.reactivex.Flowable<Nickname> getNickname(final String number) {
    final String _sql = "SELECT * FROM nicknames WHERE number == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // Example: getNickname("A1") binds "A1" to the single placeholder. A null number is bound as
    // NULL, which == never matches, so the query finds no row.
    int _argIndex = 1;
    if (number == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, number);
    }
    return RxRoom.createFlowable(database, false, new String[]{"nicknames"}, new Callable<Nickname>() {
      @Override
      public Nickname call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false);
        try {
          final int _cursorIndexOfNumber = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "number");
          final int _cursorIndexOfNickname = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final Nickname _result;
          // Only the first row is read; since number is the primary key, at most one row can
          // match. With no match the callable returns null.
          if(_cursor.moveToFirst()) {
            final String _tmpShipmentNumber;
            _tmpShipmentNumber = _cursor.getString(_cursorIndexOfNumber);
            final String _tmpNickName;
            _tmpNickName = _cursor.getString(_cursorIndexOfNickname);
            _result = new Nickname(_tmpShipmentNumber,_tmpNickName);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
