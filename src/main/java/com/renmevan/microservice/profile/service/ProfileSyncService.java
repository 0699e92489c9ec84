/*
 * Contract for applying bookmark additions and deletions and content-view additions, single
 * deletions and full deletions, each passed as one action object with nothing returned.
 */
package com.renmevan.microservice.profile.service;

import com.renmevan.microservice.profile.model.action.BookmarkAddition;
import com.renmevan.microservice.profile.model.action.BookmarkDeletion;
import com.renmevan.microservice.profile.model.action.ContentViewAddition;
import com.renmevan.microservice.profile.model.action.ContentViewDeletion;
import com.renmevan.microservice.profile.model.action.ContentViewFullDeletion;

public interface ProfileSyncService {

	void addBookmark(BookmarkAddition bookmarkAddition);

	void addContentView(ContentViewAddition contentViewAddition);

	void deleteAllContentViews(ContentViewFullDeletion contentViewFullDeletion);

	void deleteBookmark(BookmarkDeletion bookmarkDeletion);

	void deleteContentView(ContentViewDeletion contentViewDeletion);

}
