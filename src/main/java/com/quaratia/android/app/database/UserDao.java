package com.quaratia.android.app.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.quaratia.android.app.model.UserModel;

import io.reactivex.Single;

import java.util.List;

@Dao
public interface UserDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertUsers(List<UserModel> users);

    @Query("SELECT * FROM users WHERE companyId = :companyId")
    Single<List<UserModel>> getAllUsers(int companyId);

    @Query("SELECT * FROM users WHERE companyId = :companyId AND isForeign = 0")
    Single<List<UserModel>> getNativeUsers(int companyId);

    @Query("DELETE FROM users WHERE companyId = :companyId AND isForeign = 0")
    void deleteCompanyNativeUsers(int companyId);
}
