-- The app server stand-in's common database TOP_COMM (owner dbo, as the engine writes TOP_COMM.dbo.X).
-- TOP_DEP: the departments a user logs in for; S08 names the department's data as the app reads it:
-- server, database, DB kind + 1 (1: MS SQL, the engine's server kind 0), module key, owner.
-- TOP_USR: the users the login accepts.
CREATE SCHEMA dbo;
CREATE TABLE dbo.TOP_DEP (S01 VARCHAR(10) PRIMARY KEY, S02 VARCHAR(40) NOT NULL, S08 VARCHAR(100) NOT NULL);
CREATE TABLE dbo.TOP_USR (USER_ID VARCHAR(20) PRIMARY KEY, USER_NAME VARCHAR(40) NOT NULL, PASSWORD VARCHAR(40) NOT NULL);

INSERT INTO dbo.TOP_DEP VALUES ('D1', 'Shop', 'stub,SHOPDB,1,SHOP,dbo');
INSERT INTO dbo.TOP_USR VALUES ('shop01', 'Kim', 'pw1234');
