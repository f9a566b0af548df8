package com.galtaro.shopandshipmobile.data.database;

import android.database.Cursor;

import androidx.room.i_2;
import androidx.room.l_2;
import androidx.room.m_2;
import androidx.room.n_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class NicknameDao_Impl implements NicknameDao {
  private final i_2 database;

  private final androidx.room.b insertionAdapter;

  private final n_2 deleteAdapter;

  public NicknameDao_Impl(i_2 database) {
    this.database = database;
    this.insertionAdapter = new androidx.room.b<Nickname>(database) {
      @Override
      public String d() {
        // OR REPLACE with number as primary key: inserting an existing number overwrites its
        // nickname instead of failing.
        return "INSERT OR REPLACE INTO `nicknames`(`number`,`nickname`) VALUES (?,?)";
      }

      @Override
      public void g(d.q.a.f_2 stmt,
          Nickname value) {
        // Nulls are bound as SQL NULL. Both columns are NOT NULL with no default, so SQLite
        // rejects such a row.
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
    this.deleteAdapter = new n_2(database) {
      @Override
      public String d() {
        final String _query = "DELETE FROM nicknames";
        return _query;
      }
    };
  }

  @Override
  public void insertNickname(final Nickname nickname) {
    database.b();
    database.c();
    // g() sits in finally, so it runs even when the insert throws. s() is reached only after a
    // successful insert.
    try {
      insertionAdapter.h(nickname);
      database.s();
    } finally {
      database.g();
    }
  }

  @Override
  public void clearAll() {
    database.b();
    // The statement comes from deleteAdapter and is passed to f() in finally, after g(), whether
    // or not the delete succeeded.
    final d.q.a.f_2 _stmt = deleteAdapter.a();
    database.c();
    try {
      _stmt.executeUpdateDelete();
      database.s();
    } finally {
      database.g();
      deleteAdapter.f(_stmt);
    }
  }

  @Override
  public h.d.i_2<List<Nickname>> getAllNicknames() {
    final String _sql = "SELECT * FROM nicknames";
    final l_2 _statement = l_2.d(_sql, 0);
    return m_2.a(database, false, new String[]{"nicknames"}, new Callable<List<Nickname>>() {
      @Override
      public List<Nickname> call() throws Exception {
        // The cursor is closed in finally even if reading a row throws. An empty table yields an
        // empty list, not null.
        final Cursor _cursor = androidx.room.q.b.b(database, _statement, false);
        try {
          final int _cursorIndexOfNumber = androidx.room.q.a.b(_cursor, "number");
          final int _cursorIndexOfNickname = androidx.room.q.a.b(_cursor, "nickname");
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

      // _statement is shared by every call(), so it is released here rather than after each query.
      @Override
      protected void finalize() {
        _statement.l();
      }
    });
  }

  @Override
  public h.d.i_2<Nickname> getNickname(final String number) {
    final String _sql = "SELECT * FROM nicknames WHERE number == ?";
    final l_2 _statement = l_2.d(_sql, 1);
    int _argIndex = 1;
    // A null number binds NULL. In SQL "number == NULL" matches no row, so the result is then
    // null.
    if (number == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, number);
    }
    return m_2.a(database, false, new String[]{"nicknames"}, new Callable<Nickname>() {
      @Override
      public Nickname call() throws Exception {
        final Cursor _cursor = androidx.room.q.b.b(database, _statement, false);
        try {
          final int _cursorIndexOfNumber = androidx.room.q.a.b(_cursor, "number");
          final int _cursorIndexOfNickname = androidx.room.q.a.b(_cursor, "nickname");
          final Nickname _result;
          // Only the first row is read; number is the primary key, so there is at most one match.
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
        _statement.l();
      }
    });
  }
}
