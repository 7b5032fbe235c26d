-- The store server stand-in's catalogue. A store login sends the phone's country code before the typed
-- id (PhoneManager.getCountryCode: 82 in Korea, 1 in the US), so the users' ids carry it.
INSERT INTO STORE_USER VALUES
	('1minsu', 'minsu123', 'Minsu Kim', '010-2345-6789', 1500, 12000, 'minsu@example.com'),
	('1jiwoo', 'jiwoo123', 'Jiwoo Park', '010-8765-4321', 300, 0, 'jiwoo@example.com'),
	('82jisoo', 'jisoo123', 'Jisoo Lee', '010-5555-1234', 0, 5000, 'jisoo@example.com');

INSERT INTO PRODUCT (ITEM_NUM, SITEM_CODE, ITEM_NAME, ITEM_SUMMARY, ITEM_DESCRIPT, SALES_PRICE, SELLER_ID, ITEM_GROUP,
	APP_TYPE, OS_ENV, VERSION, DOWNLOAD_URL, ITEM_FILESIZE, ITEM_SCRSHOT1, CATE_JOB, USER_MP, ITEM_EFFICACY,
	ITEM_FUNCTION, ITEM_MERIT, REGISTER_DAY, LASTUPDATE_DAY, FAVOR_LIST, TOTSALES_NUM, DOWNLOAD_NUM) VALUES
	(1, 'P1001', 'Memo Pad', 'Notes kept on the phone', 'Write, find and share short notes.', 0, 'bralasoft', '101',
		'AP', 'And', '1.2', 'memo$memo.apk$1', '1 KB', 'memo_shot1.png', 'Office', 'Everyone', 'Fewer lost notes',
		'Notes, search', 'Works offline', '2024-01-10', '2024-05-02', 0, 40, 40),
	(2, 'P1002', 'Shop Ledger', 'Sales and stock of a small shop', 'Daily sales, stock and a monthly report.', 3000,
		'bralasoft', '102', 'AP', 'And', '2.0', 'ledger$ledger.apk$1', '1 KB', 'Empty', 'Retail', 'Shop owners',
		'Stock always known', 'Sales, stock, reports', 'One screen a day', '2023-06-01', '2023-11-20', 8, 120, 0),
	(3, 'P1003', 'Word Quiz', 'English words, ten a day', 'A quiz of ten words a day with the answers read aloud.', 0,
		'eduworks', '104', 'AP', 'And', '1.0', 'quiz$quiz.apk$3', '1 KB', 'Empty', 'Education', 'Students',
		'A word list learnt', 'Quiz, scores', 'Short lessons', '2024-02-01', '2024-03-15', 8, 75, 75),
	(4, 'TA3001', 'Route Check', 'Test build of a delivery route check', 'A test app of its seller.', 0, '1minsu',
		'105', 'AP', 'And', '0.1', 'route$route.apk$1', '1 KB', 'Empty', 'Logistics', 'Drivers', '', '', '',
		'2024-05-20', '2024-05-20', 0, 0, 0);

INSERT INTO APP_REPLY (SITEM_CODE, USER_ID, MARKET_ID, GRADE, CONTENTS, REG_DAY) VALUES
	('P1001', '1jiwoo', '', 4.0, 'Quick to open, easy to find a note.', TIMESTAMP '2024-05-03 10:00:00');

INSERT INTO FAVOR VALUES ('1minsu', 'P1003');

INSERT INTO MEMBER_STORE VALUES
	('M01', 'Bralasoft Club', 'K01', '1jiwoo', '2023-09-01'),
	('M02', 'Study Group', 'K02', '1minsu', '2024-03-02');
INSERT INTO STORE_MEMBER VALUES ('M01', '1minsu'), ('M01', '82jisoo'), ('M02', '1jiwoo');
INSERT INTO STORE_APP VALUES ('M01', 'P1001'), ('M01', 'P1003'), ('M02', 'P1003');
