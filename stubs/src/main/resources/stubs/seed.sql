-- Stand-in for the missing Wisk server: the seed data of the store (runs after schema.sql at each start).

INSERT INTO CUSTOMER(CUSTID, ClientName, ClientRegCode, Phone, Fax, Email, WWW, Address, ZipCode, Town, County, State,
	Address1, ZipCode1, Town1, County1, State1, Logo, VAT, CONT_NR, KRELIM, FKRELIM, T_HK_NR, M_HK_NR, MTAEG, FK, JAAK)
VALUES('C001', 'Example Trading OU', '10000001', '+372 600 0001', '+372 600 0002', 'info@example-trading.test', 'www.example-trading.test',
	'Main street 1', '10111', 'Tallinn', 'Harjumaa', 'Estonia', 'Warehouse road 5', '11415', 'Tallinn', 'Harjumaa', 'Estonia',
	X'89504E470D0A1A0A0000000D494844520000001000000010080200000090916836000000164944415478DA63D0586043126218D530AA61F86A000026620410556D20080000000049454E44AE426082',
	20, 'L-2023/001', 5000, 2000, 'HS1', 'HK2', 14, FALSE, TRUE);

INSERT INTO PERSON(RowID, CUSTID, PersonIDCode, PersonName, Title, Phone, GSM, EMail) VALUES
	(1, 'C001', '37001010001', 'Mart Kask', 'Director', '+372 600 0001', '+372 500 0001', 'mart@example-trading.test'),
	(2, 'C001', '48002020002', 'Liis Lepp', 'Buyer', '+372 600 0003', '+372 500 0002', 'liis@example-trading.test');

INSERT INTO USERS(USERID, CUSTID, USER_NAME, LOGINNAME, PASSW, DESCRIPTION, EMAIL, ENABLED, MUSTCHANGEPWD, PWDEXPIREDAYS, LANGUAGE, COUNTRY) VALUES
	(1, 'C001', 'Administrator', 'Administrator', 'admin', 'Customer administrator', 'admin@example-trading.test', TRUE, FALSE, 0, 'EST', 'Estonia'),
	(2, 'C001', 'User Two', 'User2', 'user2', 'Buyer, must change the password', 'user2@example-trading.test', TRUE, TRUE, 0, 'EST', 'Estonia');

INSERT INTO PERMISSIONS VALUES
	(1, 2147483647, 2147483647, 2147483647, 2147483647, 2147483647, 2147483647, 2147483647, 2147483647, 2147483647, 2147483647, 2147483647, 2147483647),
	(2, 1, 1, 1, 0, 1, 1, 1, 1, 1, 1, 0, 0);

INSERT INTO CURRENCY VALUES
	('EUR', 'Euro', 1), ('USD', 'US dollar', 0.92), ('SEK', 'Swedish krona', 0.087), ('GBP', 'Pound sterling', 1.17);

INSERT INTO MATGROUP(FUNC, G, AG, TG, NIMETUS) VALUES
	(FALSE, '01', '', '', 'Tools'),
	(FALSE, '01', '10', '', 'Hand tools'),
	(FALSE, '01', '10', '001', 'Hammers'),
	(FALSE, '01', '10', '002', 'Screwdrivers'),
	(FALSE, '01', '20', '', 'Power tools'),
	(FALSE, '01', '20', '001', 'Drills'),
	(FALSE, '01', '20', '002', 'Saws'),
	(FALSE, '02', '', '', 'Fasteners'),
	(FALSE, '02', '10', '', 'Screws'),
	(FALSE, '02', '10', '001', 'Wood screws'),
	(FALSE, '02', '10', '002', 'Metal screws'),
	(FALSE, '02', '20', '', 'Bolts'),
	(FALSE, '02', '20', '001', 'Hex bolts'),
	(TRUE, 'F1', '', '', 'Construction'),
	(TRUE, 'F1', 'A', '', 'Fastening'),
	(TRUE, 'F1', 'A', '01', 'Screws and bolts'),
	(TRUE, 'F1', 'B', '', 'Cutting'),
	(TRUE, 'F1', 'B', '01', 'Saws'),
	(TRUE, 'F2', '', '', 'Workshop'),
	(TRUE, 'F2', 'A', '', 'Hand tools'),
	(TRUE, 'F2', 'A', '01', 'Striking tools'),
	(TRUE, 'F2', 'A', '02', 'Driving tools'),
	(TRUE, 'F2', 'B', '', 'Power tools'),
	(TRUE, 'F2', 'B', '01', 'Drilling');

INSERT INTO MATERIAL(MATID, G, AG, TG, FG, FAG, FTG, KOOD, POS, TRKOOD, MCODE, AltCode, NIMETUS, AltName, MOOT, PAKIS, KMPROTS, HHIND,
	GARANTII, INFO, EUGrCode, MCountry, EUM, TOODE, PILT) VALUES
	('MAT0000001', '01', '10', '001', 'F2', 'A', '01', 'HAM-300', '', '4740000000011', 'STN-51-163', 'A-1001', 'Claw hammer 300 g', 'Hammer 300', 'tk', 1, 20, 12.5,
		'24 months', 'Fibreglass handle.', '8205200000', 'USA', 'tk', TRUE,
		X'89504E470D0A1A0A0000000D494844520000001000000010080200000090916836000000164944415478DA6338A1A141126218D530AA61F86A00007C331810FA24A3E50000000049454E44AE426082'),
	('MAT0000002', '01', '10', '001', 'F2', 'A', '01', 'HAM-500', '', '4740000000028', 'STN-51-165', 'A-1002', 'Claw hammer 500 g', 'Hammer 500', 'tk', 1, 20, 15.9,
		'24 months', 'Fibreglass handle.', '8205200000', 'USA', 'tk', TRUE, NULL),
	('MAT0000003', '01', '10', '002', 'F2', 'A', '02', 'SCR-PH2', '', '4740000000035', 'WRA-05006', 'A-1003', 'Screwdriver PH2', '', 'tk', 1, 20, 4.2,
		'12 months', '', '8205400000', 'Germany', 'tk', TRUE, NULL),
	('MAT0000004', '01', '10', '002', 'F2', 'A', '02', 'SCR-SET6', '', '4740000000042', 'WRA-05150', 'A-1004', 'Screwdriver set 6 pcs', '', 'kmpl', 1, 20, 24,
		'12 months', 'Slotted and Phillips.', '8205400000', 'Germany', 'kmpl', TRUE, NULL),
	('MAT0000005', '01', '20', '001', 'F2', 'B', '01', 'DRL-18', '', '4740000000059', 'BOS-06019', 'A-2001', 'Cordless drill 18 V', 'Drill 18V', 'tk', 1, 20, 129,
		'24 months', 'Two batteries and charger included.', '8467211000', 'Germany', 'tk', TRUE,
		X'89504E470D0A1A0A0000000D494844520000001000000010080200000090916836000000164944415478DA63D0A83841126218D530AA61F86A0000C34A6810077E464C0000000049454E44AE426082'),
	('MAT0000006', '01', '20', '001', 'F2', 'B', '01', 'DRL-BIT10', '', '4740000000066', 'BOS-26084', 'A-2002', 'Drill bit set 10 pcs', '', 'kmpl', 1, 20, 18.5,
		'', 'HSS bits 1-10 mm.', '8207501000', 'Germany', 'kmpl', TRUE, NULL),
	('MAT0000007', '01', '20', '002', 'F1', 'B', '01', 'SAW-CIRC', '', '4740000000073', 'MAK-HS7601', 'A-2003', 'Circular saw 1200 W', '', 'tk', 1, 20, 159,
		'24 months', 'Blade 190 mm.', '8467221000', 'Japan', 'tk', TRUE, NULL),
	('MAT0000008', '01', '20', '002', 'F1', 'B', '01', 'SAW-BLD190', '', '4740000000080', 'MAK-B0833', 'A-2004', 'Saw blade 190 mm', '', 'tk', 1, 20, 21,
		'', '', '8202391000', 'Japan', 'tk', TRUE, NULL),
	('MAT0000009', '02', '10', '001', 'F1', 'A', '01', 'WS-4X40', '', '4740000000097', 'SPX-440', 'A-3001', 'Wood screw 4x40 (200 pcs)', '', 'pk', 200, 20, 6.8,
		'', '', '7318121000', 'Estonia', 'pk', TRUE, NULL),
	('MAT0000010', '02', '10', '001', 'F1', 'A', '01', 'WS-5X60', '', '4740000000103', 'SPX-560', 'A-3002', 'Wood screw 5x60 (100 pcs)', '', 'pk', 100, 20, 7.4,
		'', '', '7318121000', 'Estonia', 'pk', TRUE, NULL),
	('MAT0000011', '02', '10', '002', 'F1', 'A', '01', 'MS-4X16', '', '4740000000110', 'FIS-416', 'A-3003', 'Metal screw 4.2x16 (100 pcs)', '', 'pk', 100, 20, 5.6,
		'', '', '7318140000', 'Germany', 'pk', TRUE, NULL),
	('MAT0000012', '02', '20', '001', 'F1', 'A', '01', 'HB-M10', '01', '4740000000127', 'DIN-93310', 'A-3004', 'Hex bolt M10x50', '', 'tk', 1, 20, 0.45,
		'', 'Zinc plated, 8.8.', '7318158100', 'Poland', 'tk', TRUE, NULL);

INSERT INTO WAREHOUSE VALUES('L1', 'Central warehouse Tallinn'), ('L2', 'Tartu store');

INSERT INTO STOCK VALUES
	('MAT0000001', 'L1', 40), ('MAT0000001', 'L2', 8), ('MAT0000002', 'L1', 25), ('MAT0000003', 'L1', 60), ('MAT0000003', 'L2', 15),
	('MAT0000004', 'L1', 12), ('MAT0000005', 'L1', 6), ('MAT0000005', 'L2', 2), ('MAT0000006', 'L1', 30), ('MAT0000007', 'L1', 3),
	('MAT0000008', 'L1', 14), ('MAT0000009', 'L1', 150), ('MAT0000010', 'L1', 120), ('MAT0000011', 'L2', 80), ('MAT0000012', 'L1', 2500);

INSERT INTO ATTACHMENT(RowID, MATID, FileName, Image) VALUES
	(1, 'MAT0000001', 'HAM-300_manual.txt', STRINGTOUTF8('Claw hammer 300 g: keep the handle dry.')),
	(2, 'MAT0000005', 'DRL-18_datasheet.txt', STRINGTOUTF8('Cordless drill 18 V: 2 speeds, 0-1500 rpm, chuck 13 mm.')),
	(3, 'MAT0000005', 'DRL-18_safety.txt', STRINGTOUTF8('Wear eye protection.'));

INSERT INTO PRICELIST VALUES('HK1', 'Base price list', 0), ('HK2', 'Partner price list', 5), ('HS1', 'Service price list', 0);

INSERT INTO CPRICE VALUES('C001', 'MAT0000005', 10), ('C001', 'MAT0000007', 12.5), ('C001', 'MAT0000009', 15);

INSERT INTO ORDERS(DOCID, CUSTID, TNR, ORIG_TNR, KUUP, SKUUP, VALUUTA, KURSS, AADRESS, EMAIL, INFO, KOOST, KMPROTS, CONFIRMED, CONFIRM_DATE, CONFBYSELLER) VALUES
	(1, 'C001', 'T000001', 'PO-2401', '2024-01-15 00:00:00', '2024-01-19 00:00:00', 'EUR', 1, 'Warehouse road 5, Tallinn', 'info@example-trading.test', 'First order of the year', 'Administrator', 20, TRUE, '2024-01-15 10:00:00', TRUE),
	(2, 'C001', 'T000002', 'HP000001', '2024-03-10 00:00:00', '2024-03-20 00:00:00', 'EUR', 1, 'Harbour 3, Tallinn', 'info@example-trading.test', 'From price offer HP000001', 'Administrator', 20, TRUE, '2024-03-10 11:30:00', TRUE),
	(3, 'C001', 'T000003', 'PO-2406', '2024-06-05 00:00:00', '2024-06-15 00:00:00', 'EUR', 1, 'Warehouse road 5, Tallinn', 'info@example-trading.test', '', 'User Two', 20, TRUE, '2024-06-05 09:15:00', FALSE),
	(4, 'C001', 'T000004', 'PO-2502', '2025-02-20 00:00:00', '2025-03-01 00:00:00', 'EUR', 1, 'Warehouse road 5, Tallinn', 'info@example-trading.test', 'Not confirmed yet', 'Administrator', 20, FALSE, NULL, FALSE);

INSERT INTO ORDERROW(RowID, DOCID, MATID, TKOGUS, RKOGUS, DNR) VALUES
	(1, 1, 'MAT0000001', 10, 10, 'A-24001'), (2, 1, 'MAT0000009', 20, 20, 'A-24001'),
	(3, 2, 'MAT0000005', 2, 2, 'A-24002'), (4, 2, 'MAT0000006', 2, 1, 'A-24002'),
	(5, 3, 'MAT0000007', 1, 0, ''), (6, 3, 'MAT0000008', 3, 0, ''),
	(7, 4, 'MAT0000003', 5, 0, ''), (8, 4, 'MAT0000012', 100, 0, '');

INSERT INTO PRICEOFFER(DOCID, CUSTID, PriceOfferCode, Version, PriceOfferDate, ExecutionDate, ValidTo, CurrencyCode, CurrencyRate, CustomerName, CustomerAddress,
	Object, Indication, ToPersonName, DeliveryCondition, DeliveryTime, PaymentCondition, Info, Compiler, VatPercent, PrePayment, TV, OrderNo, ORDERID) VALUES
	(1, 'C001', 'HP000001', '1', '2024-02-01 00:00:00', '2024-03-01 00:00:00', '2024-02-29 00:00:00', 'EUR', 1, 'Builder Ltd', 'Harbour 3, Tallinn',
		'OBJ-01', 'Office renovation', 'Mari Maasikas', 'DAP Tallinn', '2 weeks', '14 days net', '', 'Administrator', 20, 0, TRUE, 'T000002', 2),
	(2, 'C001', 'HP000002', '1', '2024-05-12 00:00:00', '2024-06-10 00:00:00', '2024-06-12 00:00:00', 'EUR', 1, 'Home Fix OU', 'Pine street 7, Tartu',
		'OBJ-02', 'Kitchen fittings', 'Jaan Tamm', 'Pick-up', '1 week', '50% prepayment', 'Installation included', 'User Two', 20, 50, FALSE, '', NULL),
	(3, 'C001', 'HP000003', '2', '2025-01-10 00:00:00', '2025-02-01 00:00:00', '2025-02-10 00:00:00', 'EUR', 1, 'Builder Ltd', 'Harbour 3, Tallinn',
		'OBJ-03', 'Warehouse shelving', 'Mari Maasikas', 'DAP Tallinn', '3 weeks', '14 days net', '', 'Administrator', 20, 0, FALSE, '', NULL);

INSERT INTO OFFERROW(RowID, DOCID, MatParameterID, MatName, MeasureUnit, BasePrice, NullPrice, Discount, SalePrice, Quantity, VATPercent) VALUES
	(1, 1, 'MAT0000005', 'Cordless drill 18 V', 'tk', 116.1, 129, 0, 139, 2, 20),
	(2, 1, 'MAT0000006', 'Drill bit set 10 pcs', 'kmpl', 17.575, 18.5, 0, 22, 2, 20),
	(3, 2, 'MAT0000009', 'Wood screw 4x40 (200 pcs)', 'pk', 5.78, 6.8, 0, 8.5, 10, 20),
	(4, 2, '', 'Installation work', 'h', 0, 0, 0, 35, 4, 20),
	(5, 3, 'MAT0000012', 'Hex bolt M10x50', 'tk', 0.4275, 0.45, 0, 0.6, 200, 20),
	(6, 3, 'MAT0000010', 'Wood screw 5x60 (100 pcs)', 'pk', 7.03, 7.4, 0, 9.9, 5, 20);

INSERT INTO INVOICE(DLG2, DLG1, CUSTID, TYPE, AM, DNR, KUUP, ATYPN, MNR, FNR, OBJ, AADRESS, AADRESS1, SAAJA, LADU, HK_NR, TAEG, VIIVIS, USTATUS, INFO, KOOST, KORR) VALUES
	('5001', 'M', 'C001', 'M', 'M', 'A-24001', '2024-01-20 00:00:00', 'Material invoice', 'M-24001', 'F-24001', '', 'Main street 1, Tallinn', 'Warehouse road 5, Tallinn', 'Example Trading OU', 'L1', 'HK2', '2024-02-03 00:00:00', 0.05, 'Paid', '', 'Seller clerk', ''),
	('5002', 'M', 'C001', 'M', 'M', 'A-24002', '2024-03-15 00:00:00', 'Material invoice', 'M-24002', 'F-24002', 'Office renovation', 'Main street 1, Tallinn', 'Harbour 3, Tallinn', 'Builder Ltd', 'L1', 'HK2', '2024-03-29 00:00:00', 0.05, 'Part paid', '', 'Seller clerk', ''),
	('5003', 'A', 'C001', 'A', 'A', 'S-24001', '2024-04-02 00:00:00', 'Service invoice', 'S-24001', 'F-24003', 'Tool maintenance', 'Main street 1, Tallinn', '', 'Example Trading OU', '', 'HS1', '2024-04-16 00:00:00', 0.05, 'Unpaid', 'Drill serviced', 'Service desk', ''),
	('5004', 'A', 'C001', 'A', 'A', 'S-25001', '2025-01-05 00:00:00', 'Service invoice', 'S-25001', 'F-25001', 'Consultation', 'Main street 1, Tallinn', '', 'Example Trading OU', '', 'HS1', '2025-01-19 00:00:00', 0.05, 'Paid', '', 'Service desk', ''),
	('5005', 'M', 'C001', 'M', 'M', 'A-25001', '2025-02-25 00:00:00', 'Material invoice', 'M-25001', 'F-25002', '', 'Main street 1, Tallinn', 'Warehouse road 5, Tallinn', 'Example Trading OU', 'L2', 'HK2', '2025-03-11 00:00:00', 0.05, 'Unpaid', '', 'Seller clerk', '');

INSERT INTO INVOICEROW(RowID, DLG2, MATID, NIMETUS, MOOT, HIND, KOGUS, TNR) VALUES
	(1, '5001', 'MAT0000001', '', '', 0, 10, 'T000001'), (2, '5001', 'MAT0000009', '', '', 0, 20, 'T000001'),
	(3, '5002', 'MAT0000005', '', '', 0, 2, 'T000002'), (4, '5002', 'MAT0000006', '', '', 0, 1, 'T000002'),
	(5, '5003', NULL, 'Drill maintenance', 'h', 35, 2, ''), (6, '5003', NULL, 'Spare parts', 'tk', 12, 3, ''),
	(7, '5004', NULL, 'Consultation', 'h', 50, 1, ''),
	(8, '5005', 'MAT0000002', '', '', 0, 4, ''), (9, '5005', 'MAT0000011', '', '', 0, 10, '');

-- Prices and sums of the seeded documents, worked out the way the server works them out.
UPDATE ORDERROW r SET (HIND, SOOD, MHIND, KMPROTS) = (SELECT m.HHIND, p.ALENUS, p.HIND, m.KMPROTS FROM MATERIAL m JOIN CUSTPRICE p ON p.MATID = m.MATID AND p.CUSTID = 'C001' WHERE m.MATID = r.MATID);
UPDATE ORDERROW SET SUMMA = ROUND(MHIND * TKOGUS, 2), KMAKS = ROUND(MHIND * TKOGUS * KMPROTS / 100, 2), KOKKU = ROUND(MHIND * TKOGUS * (100 + KMPROTS) / 100, 2);
UPDATE ORDERS o SET SUMMA = (SELECT SUM(SUMMA) FROM ORDERROW WHERE DOCID = o.DOCID), KMAKS = (SELECT SUM(KMAKS) FROM ORDERROW WHERE DOCID = o.DOCID), KOKKU = (SELECT SUM(KOKKU) FROM ORDERROW WHERE DOCID = o.DOCID);

UPDATE OFFERROW r SET Amount = ROUND(SalePrice * Quantity, 2), VATSum = ROUND(SalePrice * Quantity * VATPercent / 100, 2), Total = ROUND(SalePrice * Quantity * (100 + VATPercent) / 100, 2),
	Profit = ROUND((SalePrice - BasePrice) * Quantity, 2), MarkUp = CASE WHEN BasePrice <> 0 THEN ROUND((SalePrice / BasePrice - 1) * 100, 2) ELSE 0 END;
UPDATE PRICEOFFER o SET Summa = (SELECT SUM(Amount) FROM OFFERROW WHERE DOCID = o.DOCID), VATSumma = (SELECT SUM(VATSum) FROM OFFERROW WHERE DOCID = o.DOCID),
	Total = (SELECT SUM(Total) FROM OFFERROW WHERE DOCID = o.DOCID), SummaC = (SELECT SUM(Amount) FROM OFFERROW WHERE DOCID = o.DOCID), Profit = (SELECT SUM(Profit) FROM OFFERROW WHERE DOCID = o.DOCID);

UPDATE INVOICEROW r SET (NIMETUS, MOOT, HIND, SOOD, MHIND, KMPROTS) = (SELECT m.NIMETUS, m.MOOT, m.HHIND, p.ALENUS, p.HIND, m.KMPROTS FROM MATERIAL m JOIN CUSTPRICE p ON p.MATID = m.MATID AND p.CUSTID = 'C001' WHERE m.MATID = r.MATID) WHERE MATID IS NOT NULL;
UPDATE INVOICEROW SET MHIND = HIND WHERE MATID IS NULL;
UPDATE INVOICEROW SET SUMMA = ROUND(MHIND * KOGUS, 2), KMAKS = ROUND(MHIND * KOGUS * KMPROTS / 100, 2);
UPDATE INVOICE i SET SUMMA = (SELECT SUM(SUMMA) FROM INVOICEROW WHERE DLG2 = i.DLG2), KMAKS = (SELECT SUM(KMAKS) FROM INVOICEROW WHERE DLG2 = i.DLG2);
UPDATE INVOICE SET KOKKU = SUMMA + KMAKS;
UPDATE INVOICE SET TASUTUD = KOKKU WHERE DLG2 IN ('5001', '5004');
UPDATE INVOICE SET TASUTUD = 100 WHERE DLG2 = '5002';
