/*
 * Room data access interface for t_card_templates. Insert replaces a row with the same primary
 * key, delete matches by primary key, and the card-id lookup can return at most one row.
 */
package com.huawei.fastapp.quickcard.template.data;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface TemplateDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(TemplateEntity... templates);

    @Query("SELECT * FROM t_card_templates")
    List<TemplateEntity> getAll();

    @Query("SELECT * FROM t_card_templates WHERE card_id = :cardId")
    TemplateEntity queryByCardId(String cardId);

    @Delete
    void delete(TemplateEntity... templates);
}
