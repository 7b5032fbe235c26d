-- The app server stand-in's database SHOPDB (department D1, module key SHOP, owner dbo): the orders.
CREATE SCHEMA dbo;
CREATE TABLE dbo.ORDERS (NO VARCHAR(10) PRIMARY KEY, NAME VARCHAR(40), QTY INT);

INSERT INTO dbo.ORDERS VALUES ('1', 'pen', 3), ('2', 'ink', 7), ('3', 'pad', 5);
