-- The prebuilt MAIN_DATABASE asset: the schema the Database/*DB classes read and write, and a
-- small sample so that every screen works offline from the first start.
PRAGMA user_version = 1;
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');

CREATE TABLE LanguageMst (_ID INTEGER PRIMARY KEY, Language TEXT NOT NULL);
CREATE TABLE OptionsMst (_ID INTEGER PRIMARY KEY, OptionName TEXT NOT NULL, OptionDescription TEXT,
    LanguageID INTEGER REFERENCES LanguageMst(_ID));
CREATE TABLE CategoryMst (_ID INTEGER PRIMARY KEY, CategoryName TEXT NOT NULL, OptionID INTEGER,
    HasSubCategory INTEGER DEFAULT 0, BehaviorID INTEGER NOT NULL, ParentCategory INTEGER, DateCreated TEXT);
CREATE TABLE DataMst (_ID INTEGER PRIMARY KEY, CategoryID INTEGER NOT NULL, Data TEXT);
CREATE TABLE QuestionMst (_ID INTEGER PRIMARY KEY, CategoryID INTEGER NOT NULL, Question TEXT,
    OptionA TEXT, OptionB TEXT, OptionC TEXT, OptionD TEXT, Answer TEXT, Explanation TEXT);
CREATE TABLE OptionTrackingMst (_ID INTEGER PRIMARY KEY, OptionName TEXT, ServerCounter INTEGER);
CREATE TABLE CategoryTrackingMst (_ID INTEGER PRIMARY KEY, CategoryName TEXT, ServerCounter INTEGER);

INSERT INTO LanguageMst VALUES (1, 'English'), (2, 'Hindi');

INSERT INTO OptionsMst VALUES
    (1, 'General Knowledge', 'History, geography and practice tests', 1),
    (2, 'Science', 'Physics, chemistry and biology', 1),
    (3, 'Samanya Gyan', 'Itihas aur bhugol', 2);

-- Behaviours: 1 text, 2 sub categories, 3 exam, 4 download, 5 mock exam.
INSERT INTO CategoryMst VALUES
    (1, 'History Notes', 1, 0, 1, NULL, '2026-01-10 10:00:00'),
    (2, 'Geography', 1, 1, 2, NULL, '2026-01-10 10:00:00'),
    (3, 'Practice Exam', 1, 0, 3, NULL, '2026-01-10 10:00:00'),
    (4, 'Syllabus', 1, 0, 4, NULL, '2026-01-10 10:00:00'),
    (5, 'Mock Test', 1, 0, 5, NULL, '2026-01-10 10:00:00'),
    (6, 'Rivers', 1, 0, 1, 2, '2026-01-10 10:00:00'),
    (7, 'Mountains Quiz', 1, 0, 3, 2, '2026-01-10 10:00:00'),
    (8, 'Civics Notes', 1, 0, 1, NULL, '2026-01-10 10:00:00'),
    (9, 'Polity Exam', 1, 0, 3, NULL, '2026-01-10 10:00:00'),
    (10, 'Itihas', 3, 0, 1, NULL, '2026-01-10 10:00:00');

INSERT INTO DataMst VALUES
    (1, 1, '<h2>History Notes</h2><p>The Indus Valley Civilisation flourished around 2500 BCE.</p>'),
    (2, 6, '<h2>Rivers</h2><p>The Ganga is the longest river of India.</p>'),
    (3, 10, '<p>Sindhu ghati sabhyata</p>');

INSERT INTO QuestionMst VALUES
    (1, 3, 'Which is the largest planet?', 'Mars', 'Jupiter', 'Venus', 'Earth', 'Jupiter', 'Jupiter is the largest planet of the solar system.'),
    (2, 3, 'How many continents are there?', 'Five', 'Six', 'Seven', 'Eight', 'Seven', 'null'),
    (3, 3, 'Which gas do plants take in?', 'Oxygen', 'Carbon dioxide', 'Nitrogen', 'Helium', 'Carbon dioxide', 'Plants use <b>carbon dioxide</b> for photosynthesis.'),
    (4, 5, 'What is the capital of France?', 'Paris', 'Rome', 'Madrid', 'Berlin', 'Paris', 'null'),
    (5, 5, 'What is 7 x 8?', '54', '56', '58', '64', '56', 'Seven eights are fifty-six.'),
    (6, 5, 'Which is the highest mountain?', 'K2', 'Everest', 'Kangchenjunga', 'Lhotse', 'Everest', 'null'),
    (7, 7, 'In which range is Everest?', 'Alps', 'Andes', 'Himalaya', 'Rockies', 'Himalaya', 'null');
